package com.belnerex.sdk.cubex.ad

import android.content.Context
import android.net.Uri
import com.belnerex.sdk.cubex.CubeXLogger
import com.belnerex.sdk.cubex.DomainFilterWebViewClient
import com.belnerex.sdk.cubex.LogLevel
import com.belnerex.sdk.cubex.util.SdkUtils

/**
 * WebView 내부 링크 클릭을 위한 커스텀 핸들러
 */
class WebViewClickHandler(
    private val safeContext: Context,
    private val banner: CubeXBanner
) : DomainFilterWebViewClient.UrlClickListener {

    /**
     * The browser opens for every link that passes the filter. onClick is reported only when
     * trackClick is true.
     */
    override fun onClicked(uri: Uri, trackClick: Boolean) {
        SdkUtils.popUpBrowser(safeContext, uri)
        if (trackClick) {
            CubeXLogger.cx_print("[${banner.TAG}] webview ad clicked", LogLevel.INFO)
            banner._listener.onClick()
        }
    }
}
