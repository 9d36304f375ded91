/*
 * Loads a Pangle rewarded ad, keeps it, and shows it on request, forwarding every load and
 * interaction event to a user listener. Events pass through the private _listener, which looks up
 * userListener at call time. As a result, setRewardListener may be called before or after load,
 * and onDestroy silences pending callbacks. show does nothing until a load has succeeded, and
 * onDestroy drops both the listener and the stored ad.
 */
package com.belnerex.sdk.pangle.view

import android.app.Activity
import com.belnerex.sdk.pangle.LogLevel
import com.belnerex.sdk.pangle.up_print
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest

class UPanReward(private val placementId: String) {

    /**
     * Set only by a successful load and cleared by onDestroy; show reads it.
     */
    private var rewardAd: PAGRewardedAd? = null

    private var userListener: UPanRewardListener? = null

    private fun getListener(): UPanRewardListener? {
        return userListener
    }

    fun load() {
        up_print("reward load start")

        PAGRewardedAd.loadAd(placementId, PAGRewardedRequest(), object : PAGRewardedAdLoadListener {
            override fun onAdLoaded(pagRewardedAd: PAGRewardedAd?) {
                // A null ad is logged and dropped without telling the listener, so rewardAd keeps
                // its previous value.
                if (pagRewardedAd == null) {
                    up_print("reward load but pagRewardeAd null!")
                    return
                }
                up_print("reward load success!", level = LogLevel.INFO, extra = "adCode is [$placementId]")

                rewardAd = pagRewardedAd

                _listener.onLoaded()
            }

            override fun onError(code: Int, message: String?) {
                up_print("reward load error! : $code/$message", level = LogLevel.INFO, extra = "adCode is [$placementId]")
                // A null message becomes an empty string to fit the listener's non-null parameter.
                val errorMessage = message ?: ""
                _listener.onLoadFailed(code, errorMessage)
            }

        })
    }

    // Forwards every event to the listener currently set by the user, if any
    private val _listener = object : UPanRewardListener {
        override fun onClick() {
            getListener()?.onClick()
        }

        override fun onLoaded() {
            getListener()?.onLoaded()
        }

        override fun onLoadFailed(code: Int, message: String) {
            getListener()?.onLoadFailed(code, message)
        }

        override fun onShow() {
            getListener()?.onShow()
        }

        override fun onClose() {
            getListener()?.onClose()
        }

        override fun onComplete() {
            getListener()?.onComplete()
        }

        override fun onSkip() {
            getListener()?.onSkip()
        }
    }

    @JvmOverloads
    fun show(activity: Activity? = null) {

        up_print("reward show")
        if (rewardAd == null) {
            return
        }
        up_print("reward show start")

        // The interaction listener is attached on each show call, before the ad's show, so events
        // from that display are routed to _listener.
        rewardAd?.setAdInteractionListener(object : PAGRewardedAdInteractionListener {
            override fun onAdClicked() {
                up_print("reward clicked", level = LogLevel.INFO, extra = "adCode is [$placementId]")
                _listener.onClick()
            }

            override fun onAdDismissed() {
                up_print("reward dismiss", level = LogLevel.INFO, extra = "adCode is [$placementId]")
                _listener.onClose()
            }

            override fun onAdShowed() {
                up_print("reward showed", level = LogLevel.INFO, extra = "adCode is [$placementId]")
                _listener.onShow()
            }

            // Earning maps to onComplete and a failed earn to onSkip; the reward item is not
            // passed on, and the failure code and message only reach the log.
            override fun onUserEarnedReward(rewardItem: PAGRewardItem?) {
                up_print("reward complete", level = LogLevel.INFO, extra = "adCode is [$placementId]")
                _listener.onComplete()
            }

            override fun onUserEarnedRewardFail(i: Int, s: String?) {
                up_print("reward earn failed : $i/$s", level = LogLevel.INFO, extra = "adCode is [$placementId]")
                _listener.onSkip()
            }
        })

        rewardAd?.show(activity)

    }

    /**
     * Clearing both means a later show returns at once and later events reach no one.
     */
    fun onDestroy() {
        userListener = null
        rewardAd = null
    }

    fun setRewardListener(rewardListener: UPanRewardListener) {
        userListener = rewardListener
    }


}
