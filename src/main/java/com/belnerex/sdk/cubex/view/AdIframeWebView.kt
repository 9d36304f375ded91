/*
 * Hosts an ad snippet inside a fixed-size WebView and reports whether that snippet is on screen.
 * The constructor sets up the view and its settings, then registers a JavaScript bridge object.
 * loadHtml later wraps the snippet in a page whose script watches the first iframe with an
 * IntersectionObserver and passes a JSON record to that bridge. The bridge parses the record and,
 * on the main thread, calls the listener set through setRendingInfoListener. The bridge has to
 * exist before loadHtml runs, because the page script looks it up by the same name.
 */
package com.belnerex.sdk.cubex.view

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import com.belnerex.sdk.cubex.cx_print
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class AdIframeWebView(context: Context, private val width: Int, private val height: Int) :
    WebView(context) {


    /**
     * Name under which the bridge object appears on window. loadHtml puts this name into the
     * script, so the two always match.
     */
    private val JS_INTERFACE_NAME = "CubeXJSInterface"
    /**
     * Tag the page sends as the first bridge argument. onAdRendered ignores any call that carries
     * a different value.
     */
    private val JS_ATTRIBUTE_NAME = "iframeInfo"
    /**
     * Base URL passed to loadDataWithBaseURL, so relative URLs inside the snippet resolve against
     * it.
     */
    private val DUMMY_BASE_DOMIN = "https://dummy.local/"


    interface IframeVisibilityListener {
        fun onVisible()
        fun onHidden()
    }

    /**
     * Matches the object built by the page script, since each SerializedName key is one of its
     * property names. visibility holds the intersection ratio, from 0 to 1.
     */
    data class JsAdIframeInfo(
        @SerializedName("tag") val tagName: String,
        @SerializedName("id") val id: String,
        @SerializedName("class") val className: String,
        @SerializedName("ratio") val visibility: Float,
        @SerializedName("width") val width: Int,
        @SerializedName("height") val height: Int
    )

    /**
     * While this is null, visibility reports are still parsed but then dropped.
     */
    private var visibilityListener: IframeVisibilityListener? = null

    init {
        initializeWebView()
        initializeWebViewSettings()
        initializeLayout()
        // Registered before any page is loaded, because addJavascriptInterface only affects pages
        // loaded after the call.
        setJsInterface()
    }


    private fun initializeLayout() {
        // width and height go straight into the layout params, so they follow
        // FrameLayout.LayoutParams rules: pixel sizes or the MATCH_PARENT and WRAP_CONTENT
        // constants.
        layoutParams = FrameLayout.LayoutParams(width, height)
    }

    private fun initializeWebView() {
        isFocusable = true
        isVerticalScrollBarEnabled = false
        isHorizontalFadingEdgeEnabled = false
    }

    private fun initializeWebViewSettings() {
        settings.apply {
            setSupportZoom(false)
            useWideViewPort = true
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = false
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            cacheMode = WebSettings.LOAD_NO_CACHE

        }

        // API 30 and lower use the single-column layout algorithm. Newer levels instead load the
        // page zoomed out to fit its width.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        } else {
            settings.setLoadWithOverviewMode(true)
        }
    }

    /**
     * Logs s in 1000-character chunks. For example, 2500 characters give chunks 0, 1 and 2,
     * covering 0..999, 1000..1999 and 2000..2499.
     */
    private fun logLong(s: String){
        val lines = (s.length / 1000)
        for(i in 0..(lines)){
            val start = 1000 * i
            val end = minOf(1000 * (i+1),s.length)
            val substr = s.substring(start,end)
            cx_print("IframeStr $i: $substr")
        }
    }

    private fun setJsInterface() {
        val jsInterface = object : Any() {
            @JavascriptInterface
            fun onAdRendered(attr:String,json:String){
                cx_print("onAdRendered !!! $attr: $json")
                if(attr == JS_ATTRIBUTE_NAME){
                    val info = Gson().fromJson(json,JsAdIframeInfo::class.java)
                    // Bridge methods run on a WebView background thread, so the listener is called
                    // through the main looper.
                    Handler(Looper.getMainLooper()).post {
                        // A ratio strictly above 0.5 counts as visible. Exactly 0.5, which the
                        // observer reports at its middle threshold, counts as hidden.
                        if(info.visibility>0.5f){
                            visibilityListener?.onVisible()
                        }else{
                            visibilityListener?.onHidden()
                        }
                    }
                }
            }
        }
        addJavascriptInterface(jsInterface,JS_INTERFACE_NAME)
    }

    fun loadHtml(iframeStr: String) {

        logLong(iframeStr)

        // The script observes only the first iframe in the body. It reports on first observation
        // and whenever the ratio crosses 0, 0.5 or 1.0. The snippet is inserted into the body
        // as-is.
        val html = """
            <!DOCTYPE html>
            <html>
            <head>
                <meta name="viewport" content="width=device-width, initial-scale=1.0">
                <script>
                    document.addEventListener('DOMContentLoaded', function () {
                        const container = document.getElementById("cubeXBannerContainer");
                        const iframe = container.querySelector("iframe");
                        
                        const observer = new IntersectionObserver((entries) => {
                            entries.forEach((entry , index) => {
                                const iframe = entry.target;
                                const intersection = entry.intersectionRect;
                                
                                const info = {
                                    tag: iframe.tagName,
                                    id: iframe.id,
                                    class: iframe.className,
                                    ratio: entry.intersectionRatio,
                                    width: Math.round(intersection.width),
                                    height: Math.round(intersection.height)
                                }

                                window.$JS_INTERFACE_NAME.onAdRendered("$JS_ATTRIBUTE_NAME", JSON.stringify(info));
                            });
                        }, { threshold: [0, 0.5, 1.0] });
            
                        // Start observing the iframe element
                        observer.observe(iframe);
                    });
                </script>
                <style>
                    html, body {
                        margin: 0;
                        padding: 0;
                        border: 0;
                        overflow: hidden;
                        display: flex;
                    }
                </style>
            </head>
            <body id="cubeXBannerContainer">
                $iframeStr
            </body>
            </html>
        """.trimIndent()
        loadDataWithBaseURL(DUMMY_BASE_DOMIN, html, "text/html", "UTF-8", null)
    }

    fun setRendingInfoListener(visibilityListener:IframeVisibilityListener?){
        this.visibilityListener = visibilityListener
    }

}
