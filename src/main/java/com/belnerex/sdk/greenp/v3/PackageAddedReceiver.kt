/*
 * Watches package-install broadcasts and calls back when the single package named at construction
 * appears. onReceive reacts only to ACTION_PACKAGE_ADDED, takes the package name from the intent
 * data, strips any "package:" prefix, and requires an exact, non-empty match. A listener must be
 * set before the broadcast arrives, or the match is silently dropped.
 */
package com.belnerex.sdk.greenp.v3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class PackageAddedReceiver(val packageName:String): BroadcastReceiver() {
    interface InstalledListener{
        fun onInstalled()
    }

    private var checkListener: InstalledListener? = null

    override fun onReceive(context: Context, intent: Intent) {
        when(intent.action){
            Intent.ACTION_PACKAGE_ADDED -> {

                val recievedPackageName = intent.data?.encodedSchemeSpecificPart.toString().replace("package:","")

                if (recievedPackageName.isNotEmpty() && packageName == recievedPackageName){
                    checkListener?.onInstalled()

                }
            }
        }

    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    fun setCheckListener(listener:InstalledListener){
        this.checkListener = listener
    }
}
