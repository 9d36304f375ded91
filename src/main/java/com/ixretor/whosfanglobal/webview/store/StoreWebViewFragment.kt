/*
 * Hosts a store web page and connects it to native ad and billing flows. Page script calls methods
 * on the object registered as "whosfanJs". Those methods record a pending request, start a
 * rewarded video, interstitial, offerwall or rewarded ad, or start a coin purchase through the
 * view model. Ad callbacks and view-model flows later report the outcome back to the page by
 * loading "javascript:" URLs into the WebView. pendingJson and pendingReward carry a request from
 * the bridge call to its later callback, and they are cleared once used or when the request fails.
 */
package com.ixretor.whosfanglobal.webview.store

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.common.util.AppLogger
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.global.extenstions.callJs
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.webview.store.vm.StorePurchaseViewModel
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener
import com.igaworks.ssp.part.interstitial.listener.IInterstitialShowEventCallbackListener
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import ads.ADManager
import dto.ProductDTO
import result.ApiResult
import purchase.PurchaseInfo
import reward.RewardData
import response.ApiResponse
import dialog.AlertDialogBuilder

@AndroidEntryPoint
class StoreWebViewFragment : Hilt_StoreWebViewFragment(), PurchaseListener {

    /**
     * Owns the billing client, the current PurchaseInfo and the flows collected in collectFlows.
     */
    private val viewModel: StorePurchaseViewModel by viewModels()
    /**
     * Set by showRewardsAd(adType, rewardJson) or showAds. Read by rewardListener and
     * sendRewardResponse, which clears it after sending its productIdx to the page.
     */
    private var pendingJson: JsonObject? = null
    /**
     * Set by showRewardsAdPopcorn. Paid out by giveRewards when the video closes after a completed
     * play, or when an interstitial closes. Cleared when the video load fails or when no ad is
     * available.
     */
    private var pendingReward: RewardData? = null

    // 광고 리스너
    private val rewardVideoListener = object : IRewardVideoAdEventCallbackListener {
        // A loaded video is shown only while ADManager.isRewardRequested is set. requireActivity
        // throws when the fragment is detached, and the catch turns that into a toast.
        override fun OnRewardVideoAdLoaded() {
            if (ADManager.isRewardRequested) {
                try {
                    requireActivity().runOnUiThread {
                        ADManager.rewardVideoAd!!.showAd()
                    }
                    ADManager.loadFailCount = 0
                } catch (e: Exception) {
                    CommonUtils.showToastRes(context, R.string.fail_to_load_video)
                }

                // Cleared whether the show worked or threw, so a later load does not show the ad
                // on its own.
                ADManager.isRewardRequested = false
            }
        }

        // Every failure increases the shared loadFailCount. On code 5002 the interstitial is
        // loaded instead, and pendingReward is kept so the interstitial load listener can show the
        // ad and pay the reward.
        override fun OnRewardVideoAdLoadFailed(errorCode: SSPErrorCode) {
            ADManager.loadFailCount++
            if (errorCode.errorCode == 5002) { // 5002 오류는 전면광고를 로드한다.
                ADManager.interstitialAd?.loadAd()
                return
            }

            // VideoAd Load Failed
            pendingReward = null
            // Marks a retry as wanted, so the next successful video load shows the ad at once and
            // showRewardsAdPopcorn takes its reload branch.
            ADManager.isRewardRequested = true

            // Failures 1 to 5 only show a toast. For example, the sixth failure in a row resets
            // the count to 0 and opens the dialog, whose dismissal finishes the activity.
            if (ADManager.loadFailCount in 1..5) {
                CommonUtils.showToastRes(context, R.string.fail_to_load_video)
            } else {
                ADManager.loadFailCount = 0
                showLoadFailedDialog()
            }
        }

        override fun OnRewardVideoAdOpened() {}

        // The next video is preloaded first. The reward is paid only if the last play was reported
        // as completed, and pendingReward is dropped either way.
        override fun OnRewardVideoAdClosed() {
            // 새로 load
            ADManager.rewardVideoAd?.loadAd()

            // check reward earn status
            if (ADManager.rewardEarned && pendingReward != null) {
                giveRewards(pendingReward!!)
            }
            pendingReward = null
        }

        // Stored here and read only when the ad closes.
        override fun OnRewardVideoPlayCompleted(networkNo: Int, completed: Boolean) {
            // 정상적으로 광고를 보고 난 상태면 colled. click 여부는 체크 안함.
            ADManager.rewardEarned = completed
        }

        override fun OnRewardVideoAdClicked() {}

        override fun OnRewardVideoAdOpenFalied() {}
    }

    private val interstitialLoadListener = object : IInterstitialLoadEventCallbackListener {
        // A loaded interstitial is shown only when a reward is waiting for it. Otherwise it stays
        // loaded for showRewardsAdPopcorn.
        override fun OnInterstitialLoaded() {
            AppLogger.log("TestTAG", "OnInterstitialLoaded: ")
            if (pendingReward != null) ADManager.interstitialAd?.showAd()
            ADManager.loadFailCount = 0
        }

        // Uses the same counter and the same rule as the video listener: 1 to 5 failures give a
        // toast, and the next one resets the count and shows the dialog.
        override fun OnInterstitialReceiveFailed(errorCode: SSPErrorCode?) {
            AppLogger.log("TestTAG", "OnInterstitialReceiveFailed: ${errorCode?.errorCode} / ${errorCode?.errorMessage}")
            ADManager.loadFailCount++
            if (ADManager.loadFailCount in 1..5) {
                CommonUtils.showToastRes(context, R.string.fail_to_load_video)
            } else {
                ADManager.loadFailCount = 0
                showLoadFailedDialog()
            }
        }
    }

    private val interstitialShowListener = object : IInterstitialShowEventCallbackListener {
        override fun OnInterstitialClicked() {

        }

        // A null error code is ignored. Any real error shows the dialog that finishes the
        // activity.
        override fun OnInterstitialOpenFailed(errorCode: SSPErrorCode?) {
            if(errorCode == null) return
            showLoadFailedDialog()
            AppLogger.log("TestTAG", "OnInterstitialOpenFailed: ${errorCode.errorCode} / ${errorCode.errorMessage}")
        }

        override fun OnInterstitialOpened() {
        }

        // Closing an interstitial pays the pending reward with no completion check, then preloads
        // the next interstitial.
        override fun OnInterstitialClosed(closeEvent: Int) {
            pendingReward?.let {
                giveRewards(it)
                pendingReward = null
            }
            ADManager.interstitialAd?.loadAd()
        }
    }

    /**
     * When the user earns the reward, this asks the view model to grant the reward described in
     * pendingJson. If pendingJson is already null, nothing is sent.
     */
    private val rewardListener = OnUserEarnedRewardListener { rewardItem ->
        pendingJson?.let { viewModel.rewardForRV(it) }
    }

    /**
     * Only a Success that carries data reaches the page. Loading and Error results are dropped, so
     * the page gets no reply on failure.
     */
    private val rewardFlowCollector =
        FlowCollector<ApiResult<ApiResponse<HashMap<String, Any>>>> { result ->
            when (result) {
                is ApiResult.Success -> {
                    result.data?.let { sendRewardResponse(it) }
                }
                is ApiResult.Loading -> {}
                is ApiResult.Error -> {}
                else -> {}
            }
        }

    /**
     * Handles the order-number request started by purchaseCoin.
     */
    private val pointsCollector = FlowCollector<ApiResult<Int>> { result ->
        when (result) {
            is ApiResult.Success -> {
                // The returned Int is written into the purchase object's coinAmount before
                // selectProduct starts billing, with this fragment as the listener.
                result.data?.let { points ->
                    viewModel.getPurchaseObject()?.coinAmount = points
                    viewModel.selectProduct(this)
                }
            }
            is ApiResult.Error -> {
                // A failed request is reported to the page as FAIL with an empty order id.
                callJsAfterPurchase("FAIL", "", viewModel.getPurchaseObject())
            }

            else -> {}
        }
    }

    /**
     * Only successful purchase results with data reach handleResponse. Every other result is
     * dropped.
     */
    private val responseCollector = FlowCollector<ApiResult<ApiResponse<HashMap<String, Any>>>> { result ->
        if (result is ApiResult.Success) {
            result.data?.let { handleResponse(it) }
        }
    }

    /**
     * Builds {"goodsIdx": <productIdx from pendingJson>, "response": <response serialised by
     * Gson>}. goodsIdx is left out when pendingJson is null or has no productIdx.
     */
    private fun sendRewardResponse(response: ApiResponse<HashMap<String, Any>>) {
        val responseJson = JSONObject(Gson().toJson(response))

        val jsonWithGoods = JSONObject()
        pendingJson?.let {
            it.get("productIdx")?.let { idx -> jsonWithGoods.put("goodsIdx", idx) }
        }
        jsonWithGoods.put("response", responseJson)

        val js = "javascript:giveRewardsV2"
        binding.webView.callJs(jsonWithGoods, js)
        // Cleared after sending, so a repeated emission would arrive without goodsIdx.
        pendingJson = null
    }

    // Implement callback
    override fun onPurchaseResult(success: Boolean, purchaseId: String, purchaseObject: PurchaseInfo) {
        hideLoadingAsync()
        // A result with success = false only hides the loading indicator and sends nothing to the
        // page.
        if (success) {
            callJsAfterPurchase("SUCCESS", purchaseId, purchaseObject)
        }
    }

    /**
     * Failure, pending and cancel each map to a status string passed to the page, together with
     * the view model's current purchase object.
     */
    override fun onPurchaseFailed() {
        hideLoadingAsync()
        callJsAfterPurchase("FAIL", "", viewModel.getPurchaseObject())
    }

    override fun onPurchasePending(purchaseToken: String) {
        hideLoadingAsync()
        callJsAfterPurchase(
            "PENDING",
            purchaseToken,
            viewModel.getPurchaseObject()
        )
    }

    override fun onCancel() {
        hideLoadingAsync()
        callJsAfterPurchase("CANCEL", "", viewModel.getPurchaseObject())
    }

    /**
     * Calls window.afterPurchaseCoin with eight quoted string arguments. The last argument is the
     * purchase object's toString. When purchaseObject is null, the page is not called at all.
     */
    private fun callJsAfterPurchase(
        status: String,
        orderId: String,
        purchaseObject: PurchaseInfo?
    ) {
        AppLogger.log("TestTAG", "callJsAfterPurchaseCoin: $purchaseObject")
        purchaseObject?.let {
            val jsInjectSuccess =
                "javascript:window.afterPurchaseCoin('${it.productId}', '${it.userNum}', '${it.productIdx}', '${it.productOptionIdx}', '${it.creditType}', '${status}', '${orderId}', '${purchaseObject}')"
            // WebView.loadUrl must run on the UI thread, and billing and flow callbacks may arrive
            // on other threads.
            activity?.runOnUiThread {
                binding.webView.loadUrl(jsInjectSuccess)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check guards against registering twice, because EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun initBilling() {
        context?.let {
            viewModel.initBilling(it)
        }
    }

    /**
     * The billing connection is ended only when it is ready. The reward video ad and the EventBus
     * registration are released here as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (viewModel.getBillingClient()?.isReady == true) {
            viewModel.getBillingClient()?.endConnection()
        }
        ADManager.rewardVideoAd?.destroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Forwards the fragment lifecycle to the reward video ad, as onResume does below.
        ADManager.rewardVideoAd?.onPause()
    }

    override fun onResume() {
        super.onResume()
        ADManager.rewardVideoAd?.onResume()
    }

    companion object {
        private const val FRAGMENT_TAG_FAILED_LOAD: String = "rv_load_failed"

        /**
         * Puts the url and show_control values into fragment arguments, which the framework
         * restores when the fragment is recreated.
         */
        fun newInstance(url: String, showControl: Boolean): StoreWebViewFragment {
            val fragment = StoreWebViewFragment()
            val args = Bundle()
            args.putString("url", url)
            args.putBoolean("show_control", showControl)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Ad listeners and the purchase callback are set before the JS bridge exists, so a page
        // call cannot start an ad or a purchase with no receiver in place.
        ADManager.registerRewardListener(requireActivity(), rewardVideoListener)
        ADManager.registerInterstitialListeners(
            requireActivity(),
            interstitialLoadListener,
            interstitialShowListener
        )
        binding.purchaseButton.isEnabled = false
        registerPurchaseCallbacks()
        registerJsBridge(binding.webView)
        collectFlows()
        // Flows are collected before billing starts, so early emissions from the view model are
        // not missed.
        initBilling()
    }

    private fun registerJsBridge(webView: WebView?) {
        // Methods marked @JavascriptInterface run on a WebView background thread, which is why
        // several of them post work to the main thread.
        webView?.addJavascriptInterface(object {
            @JavascriptInterface
            fun initWhosfanRequiredParameters() {
                // Builds a JSON string and passes it inside single quotes to
                // window.setWhosfanRequiredParameters. For example, a UTC+9 device sends gmt
                // "32400".
                Handler(Looper.getMainLooper()).post {
                    hideLoadingAsync()
                    val userToken = AnalyticsTracker.token
                    val packageName = context?.packageName ?: "com.ixretor.whosfanglobal"
                    val gmt = CommonUtils.getTimeZoneOffsetSeconds().toString()
                    val params =
                        "{\"userToken\": \"${userToken}\",\"os\": \"ANDROID\",\"appVersion\": \"${appVersion}\",\"lang\": \"${language}\",\"package\": \"${packageName}\",\"gmt\": \"${gmt}\"}"
                    val js = "javascript:window.setWhosfanRequiredParameters('${params}')"

                    webView.post { webView.loadUrl(js) }
                }
            }

            @JavascriptInterface
            fun showRewardsAd(
                concernIdx: String?,
                plus18YN: String?,
                userNum: String?,
                appKey: String?
            ) {
                // The four-argument form forwards to the five-argument form with bannerIdx "0".
                showRewardsAd(concernIdx, plus18YN, userNum, appKey, "0")
            }

            @JavascriptInterface
            fun showRewardsAd(
                concernIdx: String?,
                plus18YN: String?,
                userNum: String?,
                appKey: String?,
                bannerIdx: String?
            ) {
                AppLogger.log("TestTAG", "showRewardsAd: bannerIdx $bannerIdx")
                if (bannerIdx == null) return
            }

            @JavascriptInterface
            fun showRewardsAd(adType: String?, rewardJson: String?) {
                // adType "3" opens the offerwall: it is shown at once if ready, or requested first
                // and shown in the request callback.
                if (adType == "3") {
                    activity?.let { activity ->
                        if (ADManager.isOfferWallReady) {
                            ADManager.showOfferWall(activity)
                        } else {
                            ADManager.requestAd(
                                activity = activity,
                                needRealAD = true,
                                callback = { ADManager.showOfferWall(requireActivity()) }
                            )
                        }
                    }
                    return
                }
                if (rewardJson == null) return
                // Any other adType only stores the JSON for rewardListener. Gson throws if the
                // text is malformed or is not a JSON object.
                pendingJson = JsonParser.parseString(rewardJson).asJsonObject
            }

            @JavascriptInterface
            fun showRewardsAdPopcorn(
                user_num: String,
                product_idx: String,
                hour: String,
                count: String
            ) {
                // toString on a null chain gives the text "null", so a missing account still
                // produces a RewardData.
                val userIdx = V4AccountManager.accountDto?.userDetail?.userIdx.toString()
                pendingReward = RewardData(userIdx, product_idx, hour, count)
                // Branch order: a ready video is shown first. After a failed video load, a new
                // load starts and an interstitial that is already loaded is shown. With no loaded
                // interstitial the reward is dropped with a toast. Otherwise the interstitial is
                // shown.
                if (ADManager.rewardVideoAd != null && ADManager.rewardVideoAd!!.isReady) {
                    activity?.let { activity -> activity.runOnUiThread { ADManager.rewardVideoAd?.showAd() } }
                } else if (ADManager.isRewardRequested) {
                    ADManager.rewardVideoAd?.loadAd()
                    // 이미 전면광고가 로드된 경우
                    if (ADManager.interstitialAd != null && ADManager.interstitialAd!!.isLoaded) {
                        ADManager.interstitialAd?.showAd()
                    }
                    // 전면광고 조차 로드가 안된 경우
                } else if (!(ADManager.interstitialAd != null && ADManager.interstitialAd!!.isLoaded)) {
                    Toast.makeText(context, R.string.ad_not_loaded, Toast.LENGTH_SHORT).show()
                    pendingReward = null
                } else {
                    // 전면광고 로드 성공
                    ADManager.interstitialAd?.showAd()
                }
            }

            @JavascriptInterface
            fun showAds(
                adPlatform: String?,
                adId: String?,
                userNum: String?
            ) {
                // OFFERWALL always requests the offerwall before showing it. The ready check in
                // showOfferWallAd is not made here.
                if (adPlatform == "OFFERWALL") {
                    activity?.let {
                        ADManager.requestAd(it, true, { ADManager.showOfferWall(requireActivity()) })
                    }
                    return
                } else {
                    showLoadingAsync()
                }
                // The userNum argument is parsed as a JSON object into pendingJson. Gson throws on
                // text that is not an object.
                pendingJson = JsonParser.parseString(userNum).asJsonObject

                var mediationId = adId
                // If adId is a key of admobIdMap, its mapped value becomes the id used; otherwise
                // adId is used unchanged. For example, with map {a=b}, adId "a" gives "b" and adId
                // "c" gives "c".
                ADManager.admobIdMap.keys.firstOrNull {
                    it == adId
                }.let {
                    it?.let { adMobId ->
                        mediationId = ADManager.admobIdMap[adMobId] ?: adId
                    }
                }

                // The rewarded ad is shown on the main thread, and rewardListener handles the
                // earned reward.
                CoroutineScope(Dispatchers.Main).launch {
                    ADManager.showRewardedAd(requireActivity(), mediationId, rewardListener)
                }
            }

            @JavascriptInterface
            fun purchaseCoin(
                productId: String,
                userNum: String,
                productIdx: String,
                productOptionIdx: String,
                creditType: String,
                value: String,
            ) {
                AppLogger.log(
                    "TestTAG",
                    "purchaseCoin: $productId / $userNum / $productIdx / $productOptionIdx/ $creditType/ $value"
                )
                // The first two PurchaseInfo fields start as null. The stored object is what later
                // callbacks report back to the page.
                viewModel.setPurchaseObject(
                    PurchaseInfo(
                        null,
                        null,
                        productId,
                        userNum,
                        productIdx,
                        productOptionIdx,
                        creditType,
                        value,
                    )
                )
                // toInt throws NumberFormatException on text that is not a number. The result
                // arrives through pointsCollector.
                viewModel.getOrderNum(productId, productIdx.toInt(), productOptionIdx.toInt())
                showLoadingAsync()
            }

            @JavascriptInterface
            fun closeActivity() {
                closeWebView()
            }

            @JavascriptInterface
            fun clearWebViewCache() {
                // Clears the cache and history, then reloads the page, all on the WebView's own
                // thread.
                Handler(Looper.getMainLooper()).post {
                    webView.post {
                        webView.clearCache(true)
                        webView.clearHistory()
                        webView.reload()
                    }
                }
            }

            @JavascriptInterface
            fun exchangeTicket(exchangeInfo: String?) {

                // Gson returns null for null input. The parsed value goes to the view model
                // unchanged.
                val productDTO = Gson().fromJson(exchangeInfo, ProductDTO::class.java)
                viewModel.exchangeProduct(productDTO)
            }

            @JavascriptInterface
            fun showOfferWallAd() {
                // Shows the offerwall at once if it is ready, or requests it and shows it in the
                // callback.
                activity?.let {
                    if (ADManager.isOfferWallReady) {
                        ADManager.showOfferWall(it)
                    } else {
                        ADManager.requestAd(it, true, { ADManager.showOfferWall(requireActivity()) })
                    }
                }
            }
        }, "whosfanJs")
    }

    private fun registerPurchaseCallbacks() {
        viewModel.setStoreListener(this)
    }

    /**
     * Each collector runs in its own child coroutine tied to the view lifecycle, so all three stop
     * when the view is destroyed.
     */
    private fun collectFlows() = viewLifecycleOwner.lifecycleScope.launch {
        launch { viewModel.getPurchaseStateFlowRef().collect(rewardFlowCollector) }
        launch { viewModel.getOrderNumFlow().collect(pointsCollector) }
        launch { viewModel.getPurchaseResult().collect(responseCollector) }
    }

    override fun onDialogDismissed(dlg: Dialog, tag: String, args: Bundle?) {
        dlg.dismiss()
        when (tag) {
            // Only the load-failure dialog closes the host activity. Other tags are just
            // dismissed.
            FRAGMENT_TAG_FAILED_LOAD -> {
                activity?.finish()
            }
        }
    }

    private fun showLoadFailedDialog() {
        val dlg = AlertDialogBuilder().apply {
            setTitle(R.string.notice)
            setMessage(R.string.default_err_msg)
            setPositiveButton(R.string.ok)
            setNegativeButton(0)
        }.build().apply { setListener(this@StoreWebViewFragment) }
        // Cannot be cancelled, so OK is the only way out, and its dismissal finishes the activity.
        // The dialog is shown only while the fragment is added, and any error from show is
        // ignored.
        dlg.isCancelable = false
        if (isAdded && !isDetached) {
            try {
                dlg.show(childFragmentManager, FRAGMENT_TAG_FAILED_LOAD)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Passes the RewardData fields and the fixed platform "AOS" to window.giveRewards as quoted
     * strings.
     */
    private fun giveRewards(rewardData: RewardData) {
        val userNum = rewardData.userNum
        val productIdx = rewardData.productIdx
        val hour = rewardData.hour
        val count = rewardData.count
        val platForm = "AOS"

        val js =
            "javascript:window.giveRewards('$userNum', '$productIdx', '$hour', '$count', '$platForm')"

        binding.webView.loadUrl(js)
    }
}
