/*
 * Relays each ad event from its owning UAdNative to the caller's listener after logging it with
 * the owner's ad code. owner.nativeListener is read on every call, so events before a listener is
 * set or after onDestroy are logged and then dropped.
 */
package com.belnerex.sdk.adsu.view

import android.view.View
import com.belnerex.sdk.adsu.LogLevel
import com.belnerex.sdk.adsu.u_print

class UAdNativeInternalListener(private val owner: UAdNative) : UAdNativeAdLoadListener {
    override fun onClick() {
        u_print(owner.TAG, "ad click", LogLevel.INFO, "adcode is [${owner.adData?.code}]")
        owner.nativeListener?.onClick()
    }

    override fun onImpression() {
        u_print(owner.TAG, "ad impression", LogLevel.INFO, "adcode is [${owner.adData?.code}]")
        owner.nativeListener?.onImpression()
    }

    override fun onLoadFail(msg: String) {
        u_print(owner.TAG, "load failed", LogLevel.INFO, "adcode is [${owner.adData?.code}]")
        owner.nativeListener?.onLoadFail(msg)
    }

    override fun onLoaded(view: View) {
        u_print(owner.TAG, "loaded!!", LogLevel.INFO, "adcode is [${owner.adData?.code}]")
        owner.nativeListener?.onLoaded(view)
    }
}
