/*
 * Runs one placement's rewarded ad. The constructor takes the placement's mediation entries from
 * MatchMapStore. load checks SDK state and that list, replaces any earlier RewardMediationLoader,
 * attaches a listener that logs each event and forwards it to the CubidRewardListener, and starts
 * loading. showAd hands the activity to the current loader and does nothing before load has
 * created one. destroy drops both the listener and the loader.
 */
package com.belnerex.sdk.cubid.view

import android.app.Activity
import android.content.Context
import com.belnerex.sdk.cubid.CuBidSettings
import com.belnerex.sdk.cubid.LogLevel
import com.belnerex.sdk.cubid.MatchMapStore
import com.belnerex.sdk.cubid.MediationEntry
import com.belnerex.sdk.cubid.CuBidActivator
import com.belnerex.sdk.cubid.ad.BaseAd
import com.belnerex.sdk.cubid.ad.RewardMediationLoader
import com.belnerex.sdk.cubid.c_print
import com.belnerex.sdk.cubid.util.CubidError

class CubidReward(private val context: Context,placementId: String) {
    private var rewardMediation: RewardMediationLoader? = null
    private var listener: CubidRewardListener? = null
    /**
     * Null when the placement has no entry or the lookup throws, which load reports as an invalid
     * placement id.
     */
    private var mediationList: List<MediationEntry>? = null

    init {
        try {
            val retrievedMediationData =
                MatchMapStore.matchMap[placementId]
            if (retrievedMediationData != null) {
                mediationList = retrievedMediationData
                c_print(
                    "create cubid reward instance for placement id $placementId, hashcode:${retrievedMediationData.hashCode()}"
                )
            }
        } catch (e: Exception) {
            // Errors are printed only in tracer mode, and the instance is still built, with no
            // mediation list.
            if (CuBidActivator.tracerMode) { e.printStackTrace() }
        }
    }

    fun destroy() {
        listener = null
        rewardMediation?.destroy()
        rewardMediation = null
    }

    fun load() {
        // Initialization is checked first, and the empty check asserts non-null only after the
        // null case has failed to match.
        val error = when {
            !CuBidSettings.isInitialized -> CubidError.AD_FAILED_TO_NOT_READY_INITIALIZATION
            mediationList == null -> CubidError.AD_FAILED_TO_INVALID_PLACEMENT_ID
            mediationList!!.isEmpty() -> CubidError.AD_FAILED_TO_MEDIATION_EMPTY
            else -> null
        }
        error?.let {
            val adListener = listener
            if (adListener != null) {
                error.setDomain(CubidError.getCallerClassName())
                adListener.onLoadFailed(error)
            }
            // With no listener set, the failure is dropped and nothing is loaded.
            return
        }
        // Each load that passes the checks tears down the previous loader, so calling load again
        // discards an ad that was already loaded.
        rewardMediation?.destroy()
        rewardMediation = RewardMediationLoader(
            context,
            mediationList!!
        )
        rewardMediation?.setRewardMediationListener(object : BaseAd.RewardListener {
            override fun onLoaded() {
                c_print(
                    "cubid reward ad loaded",
                    level = LogLevel.INFO,
                    extra = "hashcode:${mediationList!!.hashCode()}"
                )
                // The loader's onLoaded reaches callers as onLoad.
                listener?.onLoad()
            }

            override fun onLoadFailed(error: CubidError) {
                c_print(
                    "cubid reward ad load failed",
                    level = LogLevel.INFO,
                    extra = "hashcode:${mediationList!!.hashCode()}"
                )
                listener?.onLoadFailed(error)
            }

            override fun onShow() {
                c_print(
                    "cubid reward ad show",
                    level = LogLevel.INFO,
                    extra = "hashcode:${mediationList!!.hashCode()}"
                )
                listener?.onShow()
            }

            override fun onComplete() {
                c_print(
                    "cubid reward ad complete",
                    level = LogLevel.INFO,
                    extra = "hashcode:${mediationList!!.hashCode()}"
                )
                listener?.onComplete()
            }

            override fun onSkip() {
                c_print(
                    "cubid reward ad skip",
                    level = LogLevel.INFO,
                    extra = "hashcode:${mediationList!!.hashCode()}"
                )
                listener?.onSkip()
            }

            override fun onClose() {
                c_print(
                    "cubid reward ad close",
                    level = LogLevel.INFO,
                    extra = "hashcode:${mediationList!!.hashCode()}"
                )
                listener?.onClose()
            }

            override fun onClick() {
                c_print(
                    "cubid reward ad click",
                    level = LogLevel.INFO,
                    extra = "hashcode:${mediationList!!.hashCode()}"
                )
                listener?.onClick()
            }
        })
        rewardMediation?.load()
    }

    /**
     * Forwarding callbacks read this field at call time, so a listener set after load still
     * receives later events.
     */
    fun setRewardListener(listener: CubidRewardListener) {
        this.listener = listener
    }

    fun showAd(activity: Activity) {
        // Does nothing before load has created a loader, and after destroy.
        rewardMediation?.showAd(activity)
    }
}
