/*
 * Loads one Pangle banner for a placement and hands its view to the app through a listener.
 * setSize picks the request size, and load requests an ad. On success it destroys any earlier
 * banner, attaches click logging and passes the view on. Every callback goes through the private
 * _loadListener, which forwards to whatever listener is set when the event fires. So a listener
 * set after load still gets results, and one cleared by onDestroy gets nothing.
 */
package com.belnerex.sdk.pangle.view

import android.view.View
import com.belnerex.sdk.pangle.LogLevel
import com.belnerex.sdk.pangle.up_print
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize

class UPanBanner(private val placementId: String) {
    private var _size: UPanBannerType = UPanBannerType.SIZE_320X50
    private var pangleBanner: PAGBannerAd? = null
    private var loadListener: UPanBannerListener? = null

    /**
     * Any type other than SIZE_300X250 maps to 320x50, so SIZE_320X50 just keeps the default.
     */
    private fun getConvertSize(size: UPanBannerType): PAGBannerSize {
        var _size = PAGBannerSize.BANNER_W_320_H_50
        when ( size ) {
            UPanBannerType.SIZE_300X250 -> {
                _size = PAGBannerSize.BANNER_W_300_H_250
            }
            else -> {
            }
        }
        return _size
    }

    /**
     * Only clicks reach the app's listener; dismiss and show events are only logged.
     */
    private val setClickInteraction = fun(banner: PAGBannerAd) {
        banner.setAdInteractionListener(object: PAGBannerAdInteractionListener {
            override fun onAdClicked() {
                up_print("banner clicked", LogLevel.INFO, "adCode is [$placementId]")
                _loadListener.onClicked()
            }
            override fun onAdDismissed() {
                up_print("banner dismiss", LogLevel.INFO, "adCode is [$placementId]")
            }
            override fun onAdShowed() {
                up_print("banner show", LogLevel.INFO, "adCode is [$placementId]")
            }
        })
    }

    fun load() {
        up_print("banner load start")
        // The size is read when the request is built, so setSize affects only later load calls.
        val adRequest: PAGBannerRequest = PAGBannerRequest(getConvertSize(_size))
        PAGBannerAd.loadAd(placementId, adRequest, object : PAGBannerAdLoadListener {
            override fun onAdLoaded(bannerAd: PAGBannerAd?) {
                up_print("banner load success", LogLevel.INFO, "adCode is [$placementId]")
                // A null ad ends the callback without telling the listener and keeps any earlier
                // banner.
                val _banner = bannerAd ?: return
                // A banner from an earlier load() is destroyed when the new one replaces it.
                pangleBanner?.destroy()
                pangleBanner = _banner
                setClickInteraction(_banner)
                _loadListener.onLoaded(_banner.bannerView!!)
            }
            override fun onError(code: Int, message: String?) {
                up_print("banner load error: $code/$message", LogLevel.INFO, "adCode is [$placementId]")
                _loadListener.onLoadFailed(code, message ?: "")
            }
        })
    }

    fun onDestroy() {
        // With no banner loaded this returns early and leaves the listener in place.
        val _pangleBanner = pangleBanner ?: return
        loadListener = null
        _pangleBanner.destroy()
        pangleBanner = null
    }

    fun setLoadListener(listener: UPanBannerListener) {
        loadListener = listener
    }

    fun setSize(size: UPanBannerType) {
        up_print("banner set size : $size")
        _size = size
    }

    private val _loadListener = object: UPanBannerListener {
        override fun onClicked() {
            getListener()?.onClicked()
        }
        override fun onLoadFailed(code: Int, msg: String) {
            getListener()?.onLoadFailed(code, msg)
        }
        override fun onLoaded(view: View) {
            getListener()?.onLoaded(view)
        }
    }

    private fun getListener(): UPanBannerListener? {
        return loadListener
    }
}
