/*
 * Hosts sign-up: createIntent packs the SNS auth info and a login flag into extras, and onCreate
 * reads them back to build ServiceAgreeFragment.
 */
package com.ixretor.whosfanglobal.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixretor.whosfanglobal.common.BaseActivity
import com.ixretor.whosfanglobal.snsauth.SNSAuthInfo

class SignUpActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val authInfo = intent.getParcelableExtra<SNSAuthInfo>("auth_info")
        // On recreation the fragment manager restores the tagged fragment, so this check keeps a
        // second copy from being added.
        if (supportFragmentManager.findFragmentByTag("ServiceAgreeFragment") == null) {
            addFragment(
                ServiceAgreeFragment.newInstance(authInfo, intent.getBooleanExtra("arg_whosfan_login", false)),
                "ServiceAgreeFragment"
            )
        }
    }

    companion object {
        fun createIntent(
            context: Context?,
            authInfo: SNSAuthInfo?,
            fromWhosfanLogin: Boolean
        ): Intent {
            val intent = Intent(context, SignUpActivity::class.java)
            // These keys must match the ones onCreate reads.
            intent.putExtra("auth_info", authInfo)
            intent.putExtra("arg_whosfan_login", fromWhosfanLogin)
            return intent
        }
    }
}
