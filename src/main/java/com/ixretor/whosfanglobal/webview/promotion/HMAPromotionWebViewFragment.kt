/*
 * Connects the promotion page to rewarded ads. The page calls showAds with an ad id and reward
 * JSON, and the earned-reward callback passes that JSON to HMAPromotionViewModel. Each later
 * rewardState value goes back to the page's giveRewardsV2. pendingJson carries the page's request
 * between these steps and is cleared after each answer.
 */
package com.ixretor.whosfanglobal.webview.promotion

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixretor.whosfanglobal.global.extenstions.callJs
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.json.JSONObject
import ads.ADManager
import result.ApiResult

/**
 * The awards promotion page: a rewarded ad the page asks for earns the page's reward through
 * HMAPromotionViewModel, and the result goes back to the page's giveRewardsV2.
 */
@AndroidEntryPoint
class HMAPromotionWebViewFragment : Hilt_HMAPromotionWebViewFragment() {
    private val viewModel: HMAPromotionViewModel by viewModels()
    /**
     * Only one request is held, so a second showAds before the reward replaces the first.
     */
    private var pendingJson: JsonObject? = null

    /**
     * Called only when the user earns the reward, so an ad closed early sends nothing to the view
     * model.
     */
    private val rewardListener = OnUserEarnedRewardListener {
        pendingJson?.let { viewModel.rewardForRV(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun showAds(adId: String?, rewardJson: String?) {
                // A null rewardJson returns before any ad is shown. Malformed or non-object JSON
                // throws in the parser.
                pendingJson = JsonParser.parseString(rewardJson ?: return).asJsonObject
                // WebView calls JavaScript interface methods off the main thread, so the ad is
                // shown on the UI thread.
                activity?.runOnUiThread { ADManager.showRewardedAd(requireActivity(), adId, rewardListener) }
            }

            @JavascriptInterface
            fun closeActivity() {
                closeWebView()
            }
        }, "whosfanJs")
        viewLifecycleOwner.lifecycleScope.launch {
            // drop(1) skips the first value collected, the one current when the view starts, so
            // only later rewards are reported to the page.
            viewModel.rewardState.drop(1).collect { result ->
                val response = when (result) {
                    is ApiResult.Success -> result.data
                    is ApiResult.Error -> result.data
                    else -> null
                }
                // goodsIdx is the pending request's productIdx, or null when no request is
                // pending. response carries the success or error payload.
                val json = JSONObject().put("goodsIdx", pendingJson?.get("productIdx")?.asString)
                    .put("response", JSONObject(Gson().toJson(response)))
                binding.webView.callJs(json, "javascript:giveRewardsV2")
                pendingJson = null
            }
        }
    }

    companion object {
        const val PROMOTION_URL = "https://awards.fanapp.example/promotion"

        /**
         * The page to load is passed in the url argument.
         */
        fun create(): HMAPromotionWebViewFragment = HMAPromotionWebViewFragment().apply {
            arguments = Bundle().apply { putString("url", PROMOTION_URL) }
        }
    }
}
