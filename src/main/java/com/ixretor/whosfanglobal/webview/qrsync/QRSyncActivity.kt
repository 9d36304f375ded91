/*
 * Hosts the QR sync web view in a single fragment container. createIntent stores a session id and
 * redirect flag as extras, the lazy properties read them back from the launching intent, and
 * onCreate hands both to QRSyncWebViewFragment.newInstance.
 */
package com.ixretor.whosfanglobal.webview.qrsync

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.BaseActivity

class QRSyncActivity: BaseActivity() {

    private val sessionId by lazy { intent?.getStringExtra(QRSyncWebViewFragment.ARG_SESSION_ID) }
    private val redirect by lazy { intent?.getBooleanExtra(QRSyncWebViewFragment.ARG_REDIRECT, false) }

    companion object {

        fun createIntent(context: Context, sessionId: String, redirect: Boolean): Intent {
            val intent = Intent(context, QRSyncActivity::class.java)
            intent.putExtra(QRSyncWebViewFragment.ARG_SESSION_ID, sessionId)
            intent.putExtra(QRSyncWebViewFragment.ARG_REDIRECT, redirect)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrsync)

        // A missing session id extra, or a null intent, makes these force-unwraps throw, so start
        // this screen through createIntent.
        val fragment = QRSyncWebViewFragment.newInstance(sessionId!!, redirect!!)
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_qr, fragment)
            commit()
        }
    }
}
