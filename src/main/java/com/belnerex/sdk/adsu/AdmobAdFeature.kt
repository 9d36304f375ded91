/*
 * Helpers shared by the AdMob wrappers. One is a gate before each load that returns the first
 * reason blocking it; the others format and log load failures and mediated successes.
 */
package com.belnerex.sdk.adsu

import com.belnerex.sdk.adsu.model.ErrorCode
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.ResponseInfo

/** Checks shared by the AdMob banner, interstitial, rewarded and native wrappers. */
internal class AdmobAdFeature {
    private val TAG = "AdmobAdFeature"

    /** The reason a load may not start, or null when it may. */
    fun checkAndBlockReason(adData: UAdEntry?, isLoading: Boolean, isLive: Boolean?, code: String?): ErrorCode? = when {
        // The checks run in this order, so the first one that fails wins. For example, a null
        // entry while loading gives NO_DATA, and a present entry that is loading gives AD_TIMEOUT.
        adData == null -> ErrorCode.NO_DATA
        isLoading -> ErrorCode.AD_TIMEOUT
        // A null isLive counts as not live.
        isLive != true -> ErrorCode.AD_NO_FILL
        code.isNullOrEmpty() -> ErrorCode.INIT_FAILED_INVALID_PARAMETER
        else -> null
    }

    /** AdMob's load error codes in words: 0 internal, 1 invalid request, 2 network, 3 no fill. */
    fun getLoadFailedReasonMessage(tag: String, code: Int, message: String?): String {
        val reason = when (code) {
            AdRequest.ERROR_CODE_INTERNAL_ERROR -> "Internal Error"
            AdRequest.ERROR_CODE_INVALID_REQUEST -> "Invalid Request"
            AdRequest.ERROR_CODE_NETWORK_ERROR -> "Network Error"
            AdRequest.ERROR_CODE_NO_FILL -> "No Fill Ad"
            else -> "Unknown Error"
        }
        // For example, code 3 with message "x" gives "No Fill Ad [3] : x".
        val text = "$reason [$code] : $message"
        u_print(tag, "load failed : $text", LogLevel.INFO)
        return text
    }

    fun loadSuccessAdInfoWithMediation(responseInfo: ResponseInfo?) {
        u_print(TAG, "loaded through : ${responseInfo?.mediationAdapterClassName}", LogLevel.INFO)
    }
}
