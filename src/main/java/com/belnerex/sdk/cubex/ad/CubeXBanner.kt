/*
 * Loads and shows one banner ad for a zone. load() checks SDK initialization and a reload
 * throttle, builds a bid request, and fetches the ad inside a coroutine on loadScope, accepting
 * only iframe-style HTML. rendingWebBanner then builds an AdIframeWebView on the main thread,
 * swaps it into a BannerView container and reports that container through onLoaded. Click and
 * visibility helpers report back through the internal _listener, which logs each event and
 * forwards it to the app's listener if one is set. clear() tears the rendered view down and drops
 * the context, after which rendering stops.
 */
package com.belnerex.sdk.cubex.ad

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import com.belnerex.sdk.cubex.AdErrorReason
import com.belnerex.sdk.cubex.BannerAdEntry
import com.belnerex.sdk.cubex.BannerBaseEntry
import com.belnerex.sdk.cubex.BannerView
import com.belnerex.sdk.cubex.BidRequestConverter
import com.belnerex.sdk.cubex.BlockingConfig
import com.belnerex.sdk.cubex.cx_print
import com.belnerex.sdk.cubex.CubeXSettings
import com.belnerex.sdk.cubex.BidWebViewClient
import com.belnerex.sdk.cubex.IframeChecker
import com.belnerex.sdk.cubex.LogLevel
import com.belnerex.sdk.cubex.ServiceProvider
import com.belnerex.sdk.cubex.ViewUtils
import com.belnerex.sdk.cubex.WebBannerData
import com.belnerex.sdk.cubex.model.repository.CubeXBannerRepository
import com.belnerex.sdk.cubex.model.request.ReloadThrottle
import com.belnerex.sdk.cubex.view.AdIframeWebView
import com.belnerex.sdk.cubex.view.SizeType
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CubeXBanner @JvmOverloads constructor(
    context: Context,
    internal val zoneId: Int,
    internal val adConfigure: BlockingConfig? = null
) : BaseAd() {
    internal val TAG = "CubeXBanner"

    /**
     * Nullable so clear() can drop the Context; rendingWebBanner returns without rendering once it
     * is null.
     */
    private var _context: Context? = context

    private val bannerRepository = CubeXBannerRepository(ServiceProvider.service)

    enum class RenderType(val tagName: String) {
        IFRAME_WEB_BANNER("iframe_banner"), NATIVE_BANNER("native_banner")
    }

    /**
     * Used for the request entry and as the fallback when the server returns a width or height of
     * 0.
     */
    private var size: SizeType = SizeType.SIZE_320X50
    /**
     * Records which kind of view sits in bannerContainer so release() can find and dispose of it;
     * null until the first render and again after clear().
     */
    private var renderType: RenderType? = null

    private val bannerContainer = BannerView(context)
    private var cubeXBannerListener: CubeXBannerListener? = null
    private val listener: CubeXBannerListener? get() = cubeXBannerListener

    /**
     * Single dispatch point for helpers and load(): each call logs, then forwards to whatever app
     * listener is set at that moment, so callbacks after clear() are only logged.
     */
    internal val _listener: CubeXBannerListener = object : CubeXBannerListener {
        override fun onClick() {
            cx_print("banner click!", LogLevel.INFO)

            listener?.onClick()
        }

        override fun onDisplay() {
            cx_print("banner display", LogLevel.INFO)

            listener?.onDisplay()
        }

        override fun onLoadFailed(message: String) {
            cx_print("banner failed : $message", LogLevel.INFO)

            listener?.onLoadFailed(message)
        }

        override fun onLoaded(view: View) {
            cx_print("banner load", LogLevel.INFO)

            listener?.onLoaded(view)
        }
    }

    /**
     * Does nothing when the container is empty or renderType is null. For an iframe banner it
     * finds the child tagged iframe_banner, stops it, swaps in a plain WebViewClient and a null
     * chrome client so the old ones get no further events, detaches it and destroys it.
     */
    private fun release() {
        val tag = "[$TAG] release data"
        cx_print(tag)
        bannerContainer.run {
            val childCount = getChildCount()
            if (childCount > 0) {
                when (this@CubeXBanner.renderType) {
                    RenderType.IFRAME_WEB_BANNER -> {
                        val view: View? = ViewUtils.findViewWithTagInChildren(
                            bannerContainer,
                            RenderType.IFRAME_WEB_BANNER.tagName
                        )

                        (view as? AdIframeWebView)?.let { webView ->
                            webView.apply {
                                stopLoading()
                                webViewClient = WebViewClient()
                                webChromeClient = null
                                removeAllViews()
                                (parent as? ViewGroup)?.removeView(this)
                                destroy()
                            }
                        }
                    }

                    RenderType.NATIVE_BANNER -> {
                        ViewUtils.findViewWithTagInChildren(
                            bannerContainer,
                            RenderType.NATIVE_BANNER.tagName
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Runs on the main dispatcher because it creates and attaches views. A zero dimension falls
     * back to size, e.g. a reply of width 300 and height 0 keeps 300 and takes size.height, both
     * then converted by ViewUtils.doToPx.
     */
    private suspend fun rendingWebBanner(bannerData: WebBannerData) {
        val context = _context ?: return

        withContext(Dispatchers.Main) {
            val pxWidth = bannerData.width.takeIf { it != 0 } ?: size.width
            val width = ViewUtils.doToPx(context, pxWidth.toFloat())

            val pxHeight = bannerData.height.takeIf { it != 0 } ?: size.height
            val height = ViewUtils.doToPx(context, pxHeight.toFloat())
            cx_print("banner width : $width, height : $height")

            val webView = AdIframeWebView(context, width, height)
            // The visibility listener fires onDisplay once and then removes itself from this
            // WebView.
            webView.setRendingInfoListener(WebViewVisibilityListener(this@CubeXBanner, webView))
            webView.tag = RenderType.IFRAME_WEB_BANNER.tagName
            // Link clicks are routed through BidWebViewClient, given bannerData.allowDomain, to
            // WebViewClickHandler, which opens the browser and reports tracked clicks.
            webView.webViewClient = BidWebViewClient(
                bannerData.allowDomain,
                WebViewClickHandler(context, this@CubeXBanner)
            )

            bannerContainer.apply {
                adjustSize(size)
                webView.loadHtml(bannerData.adHtmlStr)
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // release() must run while renderType still names the previous banner, so the old
                // WebView is destroyed before the new one is added and renderType is updated.
                release()
                addView(webView)
                renderType = RenderType.IFRAME_WEB_BANNER
            }

            // The app receives the container rather than the WebView.
            _listener.onLoaded(bannerContainer)
        }
    }


    /**
     * The listener is nulled before release() so teardown sends no callbacks. renderType is nulled
     * only after release(), which needs it to find and destroy the rendered WebView.
     */
    override fun clear() {
        cubeXBannerListener = null
        release()
        renderType = null
        super.clear()
        _context = null
    }

    /**
     * Fails through the listener when the SDK is not initialized, but returns with no callback
     * when ReloadThrottle rejects uniqueId, which getUniqueId derives from an entry built only
     * from the current size.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun load() {
        cx_print("[$TAG] load start")

        if (!CubeXSettings.isInitialized) {
            cx_print("[$TAG] load failed: Not initialized")
            _listener.onLoadFailed(AdErrorReason.AD_NOT_INITIALIZED.message)
            return
        }

        val size = listOf(this.size)
        val baseEntry = BannerBaseEntry(singleBannerSize = this.size, multiBannerFormat = size)
        val uniqueId = getUniqueId(baseEntry)
        cx_print("tag id : $uniqueId")
        val isReload = ReloadThrottle.canReload(uniqueId)
        if (!isReload) {
            cx_print("[$TAG] load failed: Reload blocked for 3 seconds")
            return
        }

        checkRestartLoadJob()
        val adEntry = BannerAdEntry(adEntryId, uniqueId, baseEntry)
        val requestId = requestId
        loadScope.launch {
            try {
                val builder = BidRequestConverter(requestId, adConfigure)
                val requestBody = builder.convertRequestBody(adEntry)

                val response = bannerRepository.callBannerData(zoneId, requestBody)

                val checker = IframeChecker(response.adHtmlStr)
                // Non-iframe HTML is reported as AD_UNSUPPORTED_RENDERING, and any banner already
                // shown stays in place.
                if (!checker.isIframeAd()) {
                    _listener.onLoadFailed(AdErrorReason.AD_UNSUPPORTED_RENDERING.message)
                    return@launch
                }

                rendingWebBanner(response)
            } catch (e: Exception) {
                cx_print("[$TAG] load error : ${e.message}", LogLevel.ERROR)
                if (CubeXSettings.tracerMode) {
                    e.printStackTrace()
                }
                _listener.onLoadFailed(e.message.toString())
            }
        }
    }

    fun setBannerListener(listener: CubeXBannerListener) {
        cubeXBannerListener = listener
    }

    /**
     * Takes effect on the next load(); a banner already rendered keeps its size.
     */
    fun setSize(size: SizeType) {
        this.size = size
    }
}
