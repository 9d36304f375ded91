/*
 * Wraps an AdMob banner in a RelativeLayout. The constructor resolves an ad entry, either built
 * directly from the code or looked up in UAdRegistry. load() then adds a fresh AdView and requests
 * an ad on the main dispatcher. The AdMob callbacks clear isLoading, swap the displayed view and
 * report through _listener, which logs and forwards to the user listener. setSize must come before
 * load(), and the pause, resume and destroy calls act only on an AdView that has finished loading.
 */
package com.belnerex.sdk.adsu.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.belnerex.sdk.adsu.AdType
import com.belnerex.sdk.adsu.AdmobAdFeature
import com.belnerex.sdk.adsu.LogLevel
import com.belnerex.sdk.adsu.UAdEntry
import com.belnerex.sdk.adsu.UAdRegistry
import com.belnerex.sdk.adsu.UAdSetup
import com.belnerex.sdk.adsu.u_print
import com.belnerex.sdk.adsu.util.BannerSize
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * AdView를 감싼 배너 뷰
 * 현재는 admob만 지원
 *
 */
open class UAdBanner @JvmOverloads constructor(
    context: Context,
    adCode: String,
    listener: UBannerListener? = null
) : RelativeLayout(context) {
    private val TAG: String = "UAdBanner"
    /**
     * The AdView currently shown, set only in onAdLoaded; stays null until the first successful
     * load.
     */
    private var loadedAdView: AdView? = null
    private var _size: BannerSize = BannerSize.SIZE_320X50
    private val admobAdFeature = AdmobAdFeature()
    /**
     * Set when load() starts and cleared by either AdMob callback or the catch block; it is handed
     * to checkAndBlockReason on every load.
     */
    private var isLoading: Boolean = false
    /**
     * Funnels every event through a log line before forwarding, and reads userListener at call
     * time, so a listener set later still receives callbacks.
     */
    private val _listener = object : UBannerListener {
        override fun onClick() {
            u_print(TAG, "ad click", LogLevel.INFO, "adcode is [${adCode}]")
            getListener()?.onClick()
        }

        override fun onLoadFail(msg: String) {
            u_print(TAG, "load failed", LogLevel.INFO, "adcode is [${adCode}]")
            getListener()?.onLoadFail(msg)
        }

        override fun onLoaded(view: View) {
            u_print(TAG, "loaded!", LogLevel.INFO, "adcode is [${adCode}]")
            getListener()?.onLoaded(view)
        }
    }
    /**
     * Shadows the constructor parameter, so each AdView is built with the application context
     * rather than the caller's context.
     */
    private val context: Context = context.applicationContext
    private var userListener: UBannerListener? = listener

    //코드에 따라 모듈과 서브모듈을 구분하여 데이터 로드
    private var adData: UAdEntry? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        // Codes with this prefix become a live Admob banner entry without the registry; any other
        // code is looked up, and adData stays null if the map is null or lacks the key.
        if (adCode.startsWith(prefix = "ca-app-pub-")) {
            u_print(TAG, "This is sub module branch with : $adCode")
            adData =
                UAdEntry(
                    network = "Admob",
                    type = AdType.BANNER,
                    code = adCode,
                    isLive = true
                )
        } else {
            u_print(TAG, "This is single module branch with : $adCode")
            UAdRegistry.uAdMap?.let {
                adData = it[adCode]
                u_print(
                    TAG,
                    "detail code info : ${adData?.code}/${adData?.network}/${adData?.type}/${adData?.isLive}"
                )
            }
        }
    }

    /**
     * Each listener is bound to one AdView, so its callbacks can tell a newly requested view apart
     * from the one already shown.
     */
    private fun getAdmobListener(adView: AdView): AdListener {
        return object : AdListener() {
            override fun onAdClicked() {
                _listener.onClick()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                isLoading = false
                // A failed new AdView is dropped; a shown one whose refresh failed stays.
                if (adView !== loadedAdView) { removeView(adView); adView.destroy() }
                val loadFailedReason: String =
                    admobAdFeature.getLoadFailedReasonMessage(
                        TAG,
                        loadAdError.getCode(),
                        loadAdError.getMessage()
                    )
                _listener.onLoadFail(loadFailedReason)
            }

            override fun onAdLoaded() {
                isLoading = false
                // Only a successfully loaded AdView is kept, replacing and destroying the one an
                // earlier load() showed; onPause, onResume and onDestroy do nothing until this is set.
                if (loadedAdView !== adView) loadedAdView?.let { removeView(it); it.destroy() }
                loadedAdView = adView
                u_print(TAG, "Admob onLoaded!!")
                _listener.onLoaded(adView)
                val responseInfo = adView.getResponseInfo()
                if (responseInfo != null) {
                    admobAdFeature.loadSuccessAdInfoWithMediation(responseInfo)
                }
            }
        }
    }

    private fun getListener(): UBannerListener? {
        return userListener
    }

    /**
     * The when is exhaustive over BannerSize, e.g. SIZE_300X250 maps to AdSize.MEDIUM_RECTANGLE
     * (300x250).
     */
    private fun getSize(uadSize: BannerSize): AdSize {
        return when (uadSize) {
            BannerSize.SIZE_320X50 -> AdSize.BANNER
            BannerSize.SIZE_300X250 -> AdSize.MEDIUM_RECTANGLE
            BannerSize.SIZE_320X100 -> AdSize.LARGE_BANNER
        }
    }

    private fun setBannerContainer(adView: AdView) {
        val rlParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        rlParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE)

        // The view is centred at full width, then detached from any previous parent, because
        // addView throws if the child already has one.
        adView.layoutParams = rlParams
        (adView.parent as? ViewGroup)?.removeView(adView)
        addView(adView)
    }

    open fun load() {
        u_print(TAG, "load start")
        // A null result lets the load proceed; any other value is reported as "Ad call error" text
        // through onLoadFail.
        val e = admobAdFeature.checkAndBlockReason(
            adData,
            isLoading,
            adData?.isLive,
            adData?.code
        )
        if (e == null) {
            isLoading = true
            try {
                val size = getSize(_size)
                val adRequest = AdRequest.Builder().build()
                val adView = AdView(context)
                adView.adSize = size
                // A null entry or code throws here, which the catch below turns into a load
                // failure after resetting isLoading.
                adView.adUnitId = adData!!.code!!
                adView.adListener = getAdmobListener(adView)
                // The AdView joins the layout before it has an ad, and onAdFailedToLoad removes it
                // again.
                setBannerContainer(adView)

                // The request is made on the main thread, after the view has been attached.
                CoroutineScope(Dispatchers.Main).launch {
                    adView.loadAd(adRequest)
                }
            } catch (e: Exception) {
                u_print(TAG, "Error to load: ${e.message}", LogLevel.ERROR)
                if (UAdSetup.tracerMode) {
                    e.printStackTrace()
                }
                // Must be reset here, since neither AdMob callback runs when setup throws.
                isLoading = false
                _listener.onLoadFail("Banner load failed : ${e.message}")
            }

        } else {
            u_print(TAG, "load failed to $e")
            _listener.onLoadFail("Ad call error : $e")
        }
    }

    /**
     * Does nothing if no ad has loaded, so the listener is cleared only once a view has been
     * shown.
     */
    fun onDestroy() {
        if (loadedAdView != null) {
            u_print(TAG, "destroy")
            loadedAdView?.destroy()
            userListener = null
        }
    }

    fun onPause() {
        if (loadedAdView != null) {
            u_print(TAG, "pause")
            loadedAdView?.pause()
        }
    }

    fun onResume() {
        if (loadedAdView != null) {
            u_print(TAG, "resume")
            loadedAdView?.resume()
        }
    }

    /**
     * _size is read only while load() builds the AdView, so a change takes effect on the next
     * load.
     */
    fun setSize(size: BannerSize) {
        u_print(TAG, "size is : ${size.value}")
        _size = size
    }

    /**
     * Replaces any listener given to the constructor; _listener picks it up on the next event.
     */
    fun setUAdBannerListener(listener: UBannerListener) {
        u_print(TAG, "setUAdBannerListener")
        this.userListener = listener
    }


}
