/*
 * Drives a login web view held in a view binding. It loads URLs with a language parameter added,
 * configures JavaScript, storage and cookies, and registers a "whosfanJs" bridge. Pages call that
 * bridge to clear the cache, close the host activity, receive the required parameters or exchange
 * a product. Every method that touches binding needs it assigned first, because it is lateinit.
 * Product exchanges run on ioContext in viewModelScope, dismiss the queue sheet when they finish
 * and publish their final result through results, and an attendance exchange chains an additional
 * reward request.
 */
package com.ixretor.whosfanglobal.webview.vm

import android.content.Context
import android.os.Handler
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import response.ApiResponse
import com.google.gson.Gson
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.base.BaseViewModel
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.global.AppPreferences
import com.ixretor.whosfanglobal.webview.store.repository.ProductRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import databinding.LoginWebViewBinding
import dto.ProductDTO
import result.ApiResult
import queue.QueueRepository
import java.util.Locale

/**
 * [IxretorWebViewModel] sets up the web view, its JavaScript bridge and product exchanges.
 */
class IxretorWebViewModel(
    queueRepository: QueueRepository = QueueRepository(),
    private val productRepository: ProductRepository = ProductRepository(),
) : BaseViewModel(queueRepository) {

    /**
     * Collectors see only the final ApiResult of each exchangeProduct call, never the intermediate
     * Loading states.
     */
    val results: SharedFlow<ApiResult<ApiResponse<HashMap<String, Any>>>>
        get() = mutableResults
    /**
     * A MutableSharedFlow created with no arguments has no replay, so a result emitted while
     * nobody is collecting is lost.
     */
    private val mutableResults =
        MutableSharedFlow<ApiResult<ApiResponse<HashMap<String, Any>>>>()

    lateinit var binding: LoginWebViewBinding

    /**
     * Picks "&" when the URL already has a query, so "a?b=1" gets "&lang=en" and "a" gets
     * "?lang=en".
     */
    private fun querySeparator(url: String): String =
        if ("?" in url) "&" else "?"

    private fun loadLocalUrl(webView: WebView, localUrl: String) {
        webView.loadUrl(localUrl)
    }

    private fun additionalReward(productIdx: Int) {
        viewModelScope.launch(ioContext) {
            // Success and Error both dismiss the sheet, so it closes whatever the outcome; last()
            // waits for the flow to complete and throws if the flow emits nothing.
            productRepository.additionalReward(productIdx).onEach {
                when (it) {
                    is ApiResult.Success -> queueFlowCollector.dismissSheet()
                    is ApiResult.Error   -> queueFlowCollector.dismissSheet()
                    is ApiResult.Loading -> {}
                    else -> {}
                }
            }.last()
        }.also { job = it }.start()
    }

    private fun reloadAndClearCache() {
        val webView = binding.webView
        // History is cleared before the reload, so the back button cannot return to pages loaded
        // before the wipe.
        webView.clearHistory()
        webView.clearCache(true)
        webView.reload()
    }

    fun loadUrl(url: String) {
        var localUrl = url
        if (!url.contains("lang=") && !url.contains("hanteonews")) {
            localUrl += "${querySeparator(url)}lang=${Locale.getDefault().language}"
        }
        val webView = binding.webView
        // The load is posted to the view's message queue, so it runs on the view's thread even
        // when loadUrl is called from elsewhere.
        webView.post {
            loadLocalUrl(webView, localUrl)
        }
    }

    fun removeWebView(webView: WebView) {
        binding.webViewContainer.removeView(webView)
    }

    fun withPackageParam(url: String, packageName: String): String =
        if ("whosfanglobal" in url) url
        else "$url${querySeparator(url)}package=$packageName"

    /**
     * Update back and forward button state
     */
    fun updateNavigationButtons() {
        // Both buttons follow the web view's current history, so this needs calling again after
        // each navigation.
        val webView = binding.webView

        // Back button
        binding.backButton.isEnabled = webView.canGoBack()

        // Forward button
        binding.forwardButton.isEnabled = webView.canGoForward()
    }

    /**
     * Add JavaScript interface for WebView
     */
    fun addJavascriptInterFace(webView: WebView?, fragment: Fragment) {
        // A null webView registers nothing. Page scripts call the annotated methods as
        // whosfanJs.name(), and those calls arrive on a WebView bridge thread rather than the main
        // thread.
        webView?.addJavascriptInterface(
            object : Any() {
                @JavascriptInterface
                fun clearWebViewCache() {
                    Handler().post {
                        // The work acts on binding.webView, not on the webView parameter, and runs
                        // inside that view's post.
                        with(binding.webView) {
                            post {
                                clearCache(true)
                                clearHistory()
                                reload()
                            }
                        }
                    }
                }

                @JavascriptInterface
                fun closeActivity() {
                    CommonUtils.finishFragmentActivity(fragment)
                }

                @JavascriptInterface
                fun exchangeTicket(json: String) {
                    // The page's JSON is parsed with Gson. Product id 937 marks the exchange as
                    // attendance, which makes a successful exchange also request additionalReward.
                    val product = Gson().fromJson(json, ProductDTO::class.java)
                    val isAttendance = product.productId == 937
                    exchangeProduct(product, isAttendance)
                }

                private fun loadJavascript(webView: WebView, js: String) {
                    webView.loadUrl(js)
                }

                @JavascriptInterface
                fun initWhosfanRequiredParameters() {
                    Handler().post {
                        // this@IxretorWebViewModel passes the outer view model, because a plain
                        // this here would refer to the anonymous bridge object.
                        sendRequiredParameters(fragment,this@IxretorWebViewModel,webView)
                    }
                }

                private fun sendRequiredParameters(fragment: Fragment,vm: IxretorWebViewModel, webView: WebView) {
                    val userToken = AnalyticsTracker.token
                    val gmt = CommonUtils.getTimeZoneOffsetSeconds().toString()
                    // The JSON is built by string interpolation, and gmt is the time zone offset
                    // in seconds as text.
                    val params = """{"userToken": "$userToken","os": "ANDROID","appVersion": "2.10.12","lang": "${Locale.getDefault().language}","package": "${fragment.context?.packageName}","gmt": "$gmt"}"""

                    // The params JSON is wrapped in single quotes, so the page receives it as one
                    // string argument.
                    val javascript = "javascript:window.setWhosfanRequiredParameters('$params')"
                    vm.viewModelScope.launch(vm.ioContext) {
                        // Emitting false on cancelFlow runs in its own coroutine, so it is not
                        // ordered against the script injection below.
                        vm.cancelFlow.emit(false)
                    }
                    webView.post {
                        loadJavascript(webView, javascript)
                    }
                }
            },
            "whosfanJs"
        )
    }

    /**
     * Clear cache on version change
     */
    fun clearCacheOnVersionChange(context: Context, currentAppVersion: String) {
        val pref = AppPreferences.getInstance(context)
        val previousVersion = pref.getString("app_version")
        val flagVersion = pref.getBoolean("delete_cache", false)

        // Runs when the stored version differs from the current one, such as "2.10.11" against
        // "2.10.12", or when the delete_cache flag is true.
        if (previousVersion != currentAppVersion || flagVersion) {
            reloadAndClearCache()
            // 临时目录删除
            context.cacheDir?.deleteRecursively()
            // Saving the version and resetting the flag means later launches skip the wipe until
            // one of them changes again.
            pref.putString("app_version", currentAppVersion)
            pref.putBoolean("delete_cache", false)
        }
    }

    /**
     * Configure WebView settings and cookies
     */
    fun configureWebSettings() {
        val settings = binding.webView.settings
        // The app marker is appended to the existing user agent, so pages keep the stock value and
        // can also detect the app.
        settings.userAgentString = "${settings.userAgentString} Android WhosFan/2.10.12"
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setSupportMultipleWindows(true)
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
        settings.allowContentAccess = true
        settings.defaultTextEncodingName = "utf-8"
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // Configure Cookie Manager to enable third-party cookies
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookie acceptance is set for this one web view, while setAcceptCookie
        // applies process-wide.
        cookieManager.setAcceptThirdPartyCookies(binding.webView, true)
    }

    /**
     * Process product exchange
     */
    fun exchangeProduct(productDTO: ProductDTO, isAttendance: Boolean) {
        viewModelScope.launch(ioContext) {
            productRepository.exchangeProduct(productDTO).onEach {
                when (it) {
                    is ApiResult.Success -> {
                        queueFlowCollector.dismissSheet()
                        // 출석 코드
                        if (isAttendance) {
                            // additionalReward starts only after a successful attendance exchange
                            // with a non-null productId, and it runs as its own coroutine that
                            // dismisses the sheet again.
                            productDTO.productId?.let { idx ->
                                additionalReward(idx)
                            }
                        }
                    }
                    is ApiResult.Error -> queueFlowCollector.dismissSheet()
                    is ApiResult.Loading -> {}
                    else -> {}
                }
            }.last().let {
                // Only the last value collected by last() is emitted, so one exchange publishes
                // exactly one result.
                mutableResults.emit(it)
            }
        }.also { job = it }.start()
    }
}
