/*
 * Wraps one Google Mobile Ads interstitial slot. The ad code is resolved to a UAdEntry at
 * construction, load() requests an ad with it, and show() displays the stored ad once. Load
 * results and full-screen events all pass through the private _listener, which logs them with the
 * ad code and forwards them to whatever user listener is set at that moment. Callers construct,
 * call load(), wait for onLoaded, then show(); another ad needs another load().
 */
package com.belnerex.sdk.adsu.view

import android.app.Activity
import android.content.Context
import com.belnerex.sdk.adsu.AdType
import com.belnerex.sdk.adsu.AdmobAdFeature
import com.belnerex.sdk.adsu.LogLevel
import com.belnerex.sdk.adsu.UAdEntry
import com.belnerex.sdk.adsu.u_print
import com.belnerex.sdk.adsu.UAdRegistry
import com.belnerex.sdk.adsu.UAdSetup
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class UAdInterstitial {
    private val TAG = "UAdInterstitial"
    private var _activity: Activity? = null
    private var interstitialAd: InterstitialAd? = null
    private val context: Context
    private val adCode: String
    private val admobAdFeature = AdmobAdFeature()
    private var isLoading = false
    private var userListener: UInterstitialListener? = null
    private var adData: UAdEntry? = null

    /**
     * Read on every callback, so setUAdInterstitialListener and onDestroy change which listener
     * later events reach.
     */
    private val listener: UInterstitialListener?
        get() = userListener
    
    @JvmOverloads
    constructor(
        activity: Activity,
        adCode: String,
        listener: UInterstitialListener? = null
    ) {
        _activity = activity
        context = activity.applicationContext
        this.adCode = adCode
        this.userListener = listener
        initAdCode(adCode)
    }

    /**
     * This constructor leaves _activity null, so show() then needs an activity argument or it
     * returns early.
     */
    @JvmOverloads
    constructor(
        context: Context,
        adCode: String,
        listener: UInterstitialListener? = null
    ) {
        this.context = context.applicationContext
        this.adCode = adCode
        userListener = listener
        initAdCode(adCode)
    }

    private fun computeAdCode(): String {
        return adCode
    }

    private fun getAdmobListener(): InterstitialAdLoadCallback {
        return object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                // Clearing isLoading before storing the ad lets a later load() run again.
                isLoading = false
                interstitialAd = ad
                _listener.onLoaded()
                val mediationInfo = ad.responseInfo
                admobAdFeature.loadSuccessAdInfoWithMediation(mediationInfo)
            }
            override fun onAdFailedToLoad(loadError: LoadAdError) {
                // The ad field is left as it was, so an ad loaded earlier and not yet shown stays
                // available.
                isLoading = false
                val errorMessage = admobAdFeature.getLoadFailedReasonMessage(TAG, loadError.code, loadError.message)
                _listener.onFailed(errorMessage)
            }
        }
    }

    private fun initAdCode(adCode: String) {
        // AdMob unit ids are used as they are; other codes are looked up in the registry
        if (adCode.contains("ca-app-pub-")) {
            u_print(TAG, "This is sub module branch with : $adCode", LogLevel.DEBUG)
            // An id taken as-is is marked live (true), since no registry entry exists for it.
            adData = UAdEntry("Admob", AdType.BANNER, adCode, true)
        } else {
            u_print(TAG, "This is single module branch width : $adCode", LogLevel.DEBUG)
            // If the registry map is null or lacks the code, adData stays null, and load() later
            // reports a failure.
            UAdRegistry.uAdMap?.let { uAdMap ->
                val targetAdCode = uAdMap[adCode]
                adData = targetAdCode
                u_print(TAG, "detail code info : ${adData?.code}/${adData?.network}/${adData?.type}/${adData?.isLive}", LogLevel.DEBUG)
            }
        }
    }

    @JvmOverloads
    fun show(activity: Activity? = null) {
        u_print(TAG, "show start")

        // An explicit activity wins over the one given to the constructor.
        val targetActivity = activity ?: _activity
        if (targetActivity == null) {
            u_print(TAG, "show blocked due to activity null..")
            return
        }

        // Without a loaded ad, or once it was shown, this does nothing and no listener callback
        // fires, so callers must wait for onLoaded before showing.
        interstitialAd?.apply {
            // The callback is set before show so that show, click and dismiss events are not
            // missed.
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    _listener.onClick()
                }
                override fun onAdDismissedFullScreenContent() {
                    _listener.onComplete()
                }
                override fun onAdShowedFullScreenContent() {
                    _listener.onShow()
                }
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    _listener.onFailed("Failed to show AdMob interstitial: ${adError.message}")
                }
            }
            // An interstitial ad can be shown only once, so it is dropped before showing.
            this@UAdInterstitial.interstitialAd = null
            // Inside apply the ad is the innermost receiver, so this calls
            // InterstitialAd.show(Activity), not this class's show.
            show(targetActivity)
        }
    }
    
    fun load() {
        u_print(TAG, "load start")
        // isLoading is passed in so the check can see a request that is still in flight.
        val blockReason = admobAdFeature.checkAndBlockReason(adData, isLoading, adData?.isLive, adData?.code)
        
        if (blockReason == null) {
            try {
                val admobListener = getAdmobListener()
                val request = AdRequest.Builder().build()
                // Set before the call so a load() made before the callback returns sees the
                // request as pending; the catch resets it.
                isLoading = true
                // A null adData or code throws here, and the catch turns that into onFailed.
                InterstitialAd.load(context, adData!!.code!!, request, admobListener)
            } catch (e: Exception) {
                u_print(TAG, "Error to load: ${e.message}", level = LogLevel.ERROR)
                if(UAdSetup.tracerMode) { e.printStackTrace() }
                isLoading = false
                _listener.onFailed("Failed to load AdMob interstitial: ${e.message}")
            }
        } else {
            u_print(TAG, "load failed to $blockReason")
            _listener.onFailed("Ad call error : $blockReason")
        }
    }
    
    /**
     * A load still in flight can set interstitialAd again afterwards, but its callbacks only log
     * since no user listener remains.
     */
    fun onDestroy() {
        userListener = null
        interstitialAd = null
    }

    fun setUAdInterstitialListener(listener: UInterstitialListener) {
        userListener = listener
    }

    /**
     * Wraps every event with a log line that carries the ad code before forwarding.
     */
    private val _listener = object : UInterstitialListener {
        override fun onClick() {
            u_print(TAG, "ad click", level = LogLevel.INFO, "adcode is [${adData?.code}]")
            listener?.onClick()
        }

        override fun onComplete() {
            u_print(TAG, "ad complete", level = LogLevel.INFO, "adcode is [${adData?.code}]")
            listener?.onComplete()
        }

        override fun onFailed(msg: String) {
            u_print(TAG, "load failed", level = LogLevel.INFO, "adcode is [${adData?.code}]")
            listener?.onFailed(msg)
        }

        override fun onLoaded() {
            u_print(TAG, "loaded!", level = LogLevel.INFO, "adcode is [${adData?.code}]")
            listener?.onLoaded()
        }

        override fun onShow() {
            u_print(TAG, "ad show", level = LogLevel.INFO, "adcode is [${adData?.code}]")
            listener?.onShow()
        }
    }
}
