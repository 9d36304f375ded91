/*
 * Listens for package-added broadcasts and calls the registered listener when the installed
 * package matches the name given at construction. A broadcast that arrives before setCheckListener
 * is ignored.
 */
package com.belnerex.sdk.greenp.v3.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class InstallCheckReceiver(val packageName: String) : BroadcastReceiver() {

    private lateinit var checkListener: OnCheckInstallListener

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_PACKAGE_ADDED -> {
                // Missing intent data turns into the string "null", which never matches a real
                // package name.
                val installedPackageName = intent.data?.encodedSchemeSpecificPart.toString()
                    .replace("package:", "")

                if (installedPackageName.isNotEmpty() && packageName == installedPackageName) {
                    if (::checkListener.isInitialized) {
                        checkListener.onInstalled()
                    }
                }
            }
        }
    }

    fun setCheckListener(listener: OnCheckInstallListener) {
        checkListener = listener
    }

    interface OnCheckInstallListener {
        fun onInstalled()
    }

}
