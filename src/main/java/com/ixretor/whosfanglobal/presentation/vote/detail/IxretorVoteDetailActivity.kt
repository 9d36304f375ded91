/*
 * Shows a vote-detail screen by hosting IxretorVoteDetailFragment in a web layout, and keeps the
 * logged-in account across process recreation. createIntent packs the vote id, code, optional deep
 * link and HMA flag as extras. onCreate reads them back under the same keys and passes them to
 * IxretorVoteDetailFragment.create. The save and restore callbacks carry the V4AccountManager
 * account through the saved bundle.
 */
package com.ixretor.whosfanglobal.presentation.vote.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.data.api.apiv4.user.V4AccountDTO
import com.ixretor.whosfanglobal.domain.global.usermanager.V4AccountManager
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class IxretorVoteDetailActivity : Hilt_IxretorVoteDetailActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setView(R.layout.act_web)

        // A missing id extra falls back to "1", so the fragment always gets a non-null id, while a
        // missing code or deep link stays null and a missing HMA flag reads as false.
        val id = intent?.getStringExtra(INTENT_KEY_ID) ?: "1"
        val code = intent?.getStringExtra(INTENT_KEY_CODE)
        val deepLink = intent?.getParcelableExtra<Uri>(INTENT_KEY_DEEP_LINK)
        val isHMA = intent?.getBooleanExtra(INTENT_KEY_IS_HMA, false) ?: false

        val fragment = IxretorVoteDetailFragment.create(id, code, deepLink, isHMA)
        toolbar.setDisplayShowLogoEnabled(false)
        toolbar.setDisplayShowBackEnabled(true)

        // Only ab_back is handled, and it closes the screen; any other item matches no branch and
        // does nothing.
        toolbar.setOnMenuItemClickListener {
            when (it) {
                R.id.ab_back -> finish()
            }
        }

        // Because this is a replace, when onCreate runs again after recreation the fragment
        // restored into frg_web is swapped for a new one rather than stacked under it.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.frg_web, fragment, "IxretorVoteDetailFragment")
        }.commit()
    }

    /**
     * Puts the saved account back into V4AccountManager after the process is recreated. Login type
     * and id are read from the same bundle, where onSaveInstanceState put them with the account. If
     * no account was saved, the manager is left untouched.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // The type and id may be null even when an account is present, and they are passed to set
        // as read.
        val type = savedInstanceState.getString(BUNDLE_KEY_LOGIN_TYPE)
        val id = savedInstanceState.getString(BUNDLE_KEY_LOGIN_ID)
        val account =
            savedInstanceState.getParcelable<V4AccountDTO>(BUNDLE_KEY_V4ACCOUNT)
        if (account != null) {
            V4AccountManager.set(account, type, id)
        }
    }

    /**
     * Saves the account, with its login type and id, only when V4AccountManager holds one, so a
     * logged-out session restores nothing.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val account = V4AccountManager.getAccount()
        if (account != null) {
            outState.putParcelable(BUNDLE_KEY_V4ACCOUNT, account)
            outState.putString(BUNDLE_KEY_LOGIN_TYPE, V4AccountManager.joinType)
            outState.putString(BUNDLE_KEY_LOGIN_ID, V4AccountManager.snsIdx)
        }
    }

    companion object {
        private const val INTENT_KEY_ID = "vote_id"
        private const val INTENT_KEY_CODE = "vote_code"
        private const val INTENT_KEY_DEEP_LINK = "vote_deeplink"
        private const val INTENT_KEY_IS_HMA = "vote_is_hma"

        private const val BUNDLE_KEY_LOGIN_TYPE = "login_type"
        private const val BUNDLE_KEY_LOGIN_ID = "login_id"
        private const val BUNDLE_KEY_V4ACCOUNT = "account"

        @JvmStatic
        fun createIntent(
            context: Context,
            id: String,
            code: String?,
            deepLink: Uri? = null,
            isHMA: Boolean = false
        ): Intent {
            val intent = Intent(context, com.ixretor.whosfanglobal.presentation.vote.detail.IxretorVoteDetailActivity::class.java).apply {
                putExtra(INTENT_KEY_ID, id)
                // A null code is stored as is, and onCreate then reads it back as null.
                putExtra(INTENT_KEY_CODE, code)
                putExtra(INTENT_KEY_DEEP_LINK, deepLink)
                putExtra(INTENT_KEY_IS_HMA, isHMA)
            }
            return intent
        }
    }
}
