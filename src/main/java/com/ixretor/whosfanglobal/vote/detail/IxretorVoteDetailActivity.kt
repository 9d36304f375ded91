/*
 * Hosts the vote detail screen. createIntent puts the vote id, code, deep link and HMA flag into
 * extras, and onCreate reads them back under the same keys to build IxretorVoteDetailFragment
 * inside the frg_web container of act_web. The toolbar's back item closes the activity. The
 * current V4AccountManager account, with its login type and id, is saved in the instance state and
 * given back to the manager on restore, so a recreated activity keeps the signed-in account.
 */
package com.ixretor.whosfanglobal.vote.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.BaseActivity
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.api.apiv4.user.V4AccountDTO
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager

class IxretorVoteDetailActivity : BaseActivity() {

    companion object {
        /**
         * The extra keys used here must match the ones onCreate reads.
         */
        fun createIntent(context: Context, id: String, code: String?, deepLink: Uri?, isHMA: Boolean): Intent {
            val intent = Intent(context, IxretorVoteDetailActivity::class.java)
            intent.putExtra("vote_id", id)
            intent.putExtra("vote_code", code)
            intent.putExtra("vote_deeplink", deepLink)
            intent.putExtra("vote_is_hma", isHMA)
            return intent
        }
    }

    private fun handleMenuItemClick(menuItemId: Int) {
        if (menuItemId == R.id.ab_back) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // layout
        setContentView(R.layout.act_web)

        // Intent 데이터 추출
        val id = intent?.getStringExtra("vote_id") ?: "1"
        val code = intent?.getStringExtra("vote_code")
        val deepLink = intent?.getParcelableExtra<Uri>("vote_deeplink")
        // A missing flag counts as false, and the code and deep link stay null.
        val isHMA = intent?.getBooleanExtra("vote_is_hma", false) ?: false

        // Fragment 생성
        val fragment = IxretorVoteDetailFragment.newInstance(id, code, deepLink, isHMA)

        // toolbar setting
        val toolbar = findViewById<WFToolbar>(R.id.toolbar)!!
        toolbar.setDisplayShowLogoEnabled(false)
        toolbar.setDisplayShowBackEnabled(true)
        toolbar.setOnMenuItemClickListener { item ->
            handleMenuItemClick(item)
        }

        // Fragment 전환
        val ft = supportFragmentManager.beginTransaction()
        // replace removes any fragment already in frg_web, so after recreation the restored
        // fragment is swapped for a newly built one.
        ft.replace(R.id.frg_web, fragment, "IxretorVoteDetailFragment")
        ft.commit()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The login type and id may be null; the manager is updated only when an account parcel
        // was saved.
        val loginType = savedInstanceState.getString("login_type")
        val loginId = savedInstanceState.getString("login_id")
        val accountDTO = savedInstanceState.getParcelable<V4AccountDTO>("account")
        if (accountDTO != null) {
            V4AccountManager.updateAccount(accountDTO, loginType, loginId)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The account, with its login type and id, is written only when one exists.
        V4AccountManager.accountDto?.let {
            outState.putParcelable("account", it)
            outState.putString("login_type", V4AccountManager.joinType)
            outState.putString("login_id", V4AccountManager.snsIdx)
        }
    }

}
