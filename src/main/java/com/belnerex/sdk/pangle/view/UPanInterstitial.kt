/*
 * Loads and shows a full-screen Pangle interstitial for one placement. load stores the returned
 * ad. show installs an interaction callback on that ad and displays it in the given activity.
 * onDestroy drops the ad and listener references. All events pass through the private _listener,
 * which looks up userListener when each event fires, so setting or clearing the listener between
 * load and show affects only later events.
 */
package com.belnerex.sdk.pangle.view

import android.app.Activity
import com.belnerex.sdk.pangle.LogLevel
import com.belnerex.sdk.pangle.up_print
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel

class UPanInterstitial(private val placementId: String) {

    private var interstitialAd: PAGInterstitialAd? = null

    private var userListener: UPanInterstitialListener? = null

    fun load() {
        up_print("interstitial load start")
        val adRequest = PAGInterstitialRequest()
        PAGInterstitialAd.loadAd(placementId, adRequest, object : PAGInterstitialAdLoadListener {
            override fun onAdLoaded(_interstitialAd: PAGInterstitialAd?) {
                up_print("interstitial load success!", LogLevel.INFO, "adCode is [$placementId]")
                // A null ad returns without any listener call and leaves the ad stored earlier in
                // place.
                val intersAd = _interstitialAd ?: return
                // The stored ad stays here after it is shown; only onDestroy or a later successful
                // load replaces it.
                interstitialAd = intersAd
                _listener.onLoaded()
            }
            override fun onError(code: Int, message: String?) {
                up_print("interstitial load error! : $code/$message", LogLevel.INFO, "adCode is [$placementId]")
                _listener.onLoadFailed(code, message ?: "")
            }
        })
    }

    /**
     * Once userListener is cleared, _listener drops later events, and once the ad is cleared, show
     * does nothing until the next load.
     */
    fun onDestroy() {
        userListener = null
        interstitialAd = null
    }

    fun setLoadListener(loadListener: UPanInterstitialListener) {
        userListener = loadListener
    }

    fun show(activity: Activity) {
        up_print("interstitial show")
        // With no loaded ad, show stops after its first log line and reports no event.
        val _interstitialAd = interstitialAd ?: return
        up_print("interstitial show start")
        // The callback is attached before show so that the first show or show-failure event is
        // caught.
        _interstitialAd.setAdInteractionCallback(object: PAGInterstitialAdInteractionCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                up_print("interstitial clicked", LogLevel.INFO, "adCode is [$placementId]")
                _listener.onClick()
            }
            override fun onAdDismissed() {
                super.onAdDismissed()
                up_print("interstitial dismiss", LogLevel.INFO, "adCode is [$placementId]")
                _listener.onClose()
            }
            override fun onAdShowFailed(pagErrorModel: PAGErrorModel) {
                super.onAdShowFailed(pagErrorModel)
                up_print("interstitial show failed", LogLevel.INFO, "adCode is [$placementId]")
                // Show failures are reported through onLoadFailed with the error model's code, and
                // a null message becomes an empty string.
                _listener.onLoadFailed(pagErrorModel.errorCode, pagErrorModel.errorMessage ?: "")
            }
            override fun onAdShowed() {
                super.onAdShowed()
                up_print("interstitial show", LogLevel.INFO, "adCode is [$placementId]")
                _listener.onShow()
            }
        })
        _interstitialAd.show(activity)
    }

    private val _listener = object: UPanInterstitialListener {
        override fun onClick() {
            getListener()?.onClick()
        }
        override fun onClose() {
            getListener()?.onClose()
        }
        override fun onLoadFailed(code: Int, message: String) {
            getListener()?.onLoadFailed(code, message)
        }
        override fun onLoaded() {
            getListener()?.onLoaded()
        }
        override fun onShow() {
            getListener()?.onShow()
        }
    }

    private fun getListener(): UPanInterstitialListener?{
        return userListener
    }
}
