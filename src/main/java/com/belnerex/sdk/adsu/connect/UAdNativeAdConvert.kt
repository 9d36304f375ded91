/*
 * Holds a UAdNative. setCallBack installs the load listener, load starts the fetch, and
 * attachAdView builds the view ids and binds the loaded ad info to them.
 */
package com.belnerex.sdk.adsu.connect

import android.content.Context
import android.view.View
import com.belnerex.sdk.adsu.view.UAdNative
import com.belnerex.sdk.adsu.view.UAdNativeAdLoadListener

/**
 * Native ad for a caller that reaches adsu by class name: the loaded ad view goes back through onReceive(View), then
 * the caller binds it to its own layout with attachAdView.
 */
class UAdNativeAdConvert(private val context: Context, adCode: String) {
    private var callBack: Any? = null
    private val native = UAdNative(context, adCode)

    fun setCallBack(callBack: Any) {
        this.callBack = callBack
        // No listener is set here until setCallBack runs, so call it before load.
        native.setUAdNativeAdListener(object : UAdNativeAdLoadListener {
            override fun onLoaded(adView: View) = reply(callBack, "onReceive", native, View::class.java)
            override fun onLoadFail(msg: String) = reply(callBack, "onFailed", msg)
            override fun onImpression() {}
            override fun onClick() {}
        })
    }

    fun load() = native.load()

    /**
     * The ids name the caller's layout and its media, headline, body, icon, call-to-action and
     * price views.
     */
    fun attachAdView(layoutId: Int, mediaId: Int, headlineId: Int, bodyId: Int, iconId: Int, callToActionId: Int, priceId: Int) {
        native.setViewBuilder(
            UAdNative.Builder(context).setNativeItemID(layoutId).setAdMediaID(mediaId).setAdHeadLineID(headlineId)
                .setAdBodyID(bodyId).setAdAppIconID(iconId).setAdCallToActionID(callToActionId).setAdPriceID(priceId)
        )
        // Binds only when ad info is already present; before a load has finished this does
        // nothing, so call it after onReceive.
        native.getNativeAdInfo()?.let { native.setNativeView(it) }
    }
}
