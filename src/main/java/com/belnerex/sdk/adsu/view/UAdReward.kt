/*
 * Wraps an AdMob rewarded ad: load() checks the ad code resolved at construction and requests a
 * RewardedAd, the load callback stores it, and show() attaches full-screen callbacks and presents
 * it once. Every event goes through the internal _listener, which logs it with the ad code and
 * forwards it to the user's URewardListener if one is set. That listener may be absent, replaced
 * by setUAdRewardListener or cleared by onDestroy. Call load() first and wait for onLoaded before
 * show(); a show() before then does nothing.
 */
package com.belnerex.sdk.adsu.view

import android.app.Activity
import android.content.Context
import com.belnerex.sdk.adsu.AdType
import com.belnerex.sdk.adsu.AdmobAdFeature
import com.belnerex.sdk.adsu.LogLevel
import com.belnerex.sdk.adsu.UAdEntry
import com.belnerex.sdk.adsu.u_print
import com.belnerex.sdk.adsu.UAdRegistry
import com.belnerex.sdk.adsu.UAdSetup
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

open class UAdReward {
    private val TAG = UAdReward::class.java.simpleName
    private var userListener: URewardListener? = null
    /**
     * Set only by the Activity constructor; with the Context constructor it stays null, so show()
     * must then be given an activity.
     */
    private var _activity: Activity? = null
    /**
     * Always the application context, which RewardedAd.load uses, so no activity is held for
     * loading.
     */
    private val context: Context
    /**
     * Read on each callback, so a listener set or cleared later applies to events that are still
     * pending.
     */
    private val listener: URewardListener?
        get() = userListener

    @JvmOverloads
    constructor(activity: Activity, adCode: String, userListener: URewardListener? = null) : super() {
        this._activity = activity
        context = activity.applicationContext
        this.userListener = userListener
        // adData is fixed here; an unknown code, or no registered map, leaves it null and load()
        // then reports a failure.
        initAdCode(adCode)
    }

    @JvmOverloads
    constructor(context: Context, adCode: String, userListener: URewardListener? = null) : super() {
        this.context = context.applicationContext
        this.userListener = userListener
        initAdCode(adCode)
    }

    @JvmOverloads
    open fun show(activity: Activity? = null) {
        u_print(TAG, "show start")

        // For example, show() with no argument on an instance built from a Context finds both
        // null, logs, and returns without any callback.
        val targetActivity = activity ?: _activity

        if (targetActivity == null) {
            u_print(TAG, "show failed due to activity null")
            return
        }

        // Set once the user earns the reward; dismissing without it counts as a skip.
        var rewardEarned = false

        // Does nothing until onAdLoaded has stored an ad, once that ad was shown, or after
        // onDestroy; no callback fires in that case.
        rewardAd?.run {
            // Registered before showing so that shown, clicked, dismissed and failed events reach
            // _listener. If no reward was earned before dismissal, onSkip precedes onClose.
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    if (!rewardEarned) {
                        _listener.onSkip()
                    }
                    _listener.onClose()
                }

                override fun onAdShowedFullScreenContent() {
                    _listener.onShow()
                }

                override fun onAdClicked() {
                    _listener.onClick()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // The ad was already dropped, so another load() is needed before showing
                    // again.
                    _listener.onFailed("Failed to show Admob reward: ${adError.message}")
                }
            }

            // A rewarded ad can be shown only once, so it is dropped before showing.
            this@UAdReward.rewardAd = null
            // The reward item itself is not passed on; the listener only learns that the reward
            // was earned.
            show(targetActivity) {
                rewardEarned = true
                _listener.onComplete()
            }
        }

    }

    /**
     * Passed to checkAndBlockReason; it is set true before RewardedAd.load and cleared by either
     * load callback or by the catch in load().
     */
    private var isLoading: Boolean = false
    private fun getAdmobListener(): RewardedAdLoadCallback {
        return object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                isLoading = false
                // Replaces any earlier ad; the stored ad is cleared when shown or by onDestroy.
                this@UAdReward.rewardAd = ad
                _listener.onLoaded()

                val responseInfo = ad.getResponseInfo()
                // Hands the loaded ad's response info to admobAdFeature.
                admobAdFeature.loadSuccessAdInfoWithMediation(responseInfo)
            }

            override fun onAdFailedToLoad(loadError: LoadAdError) {
                isLoading = false
                // The user sees the message built from the error code and text, not the raw
                // LoadAdError.
                val message = admobAdFeature.getLoadFailedReasonMessage(TAG, loadError.code, loadError.message)
                _listener.onFailed(message)
            }
        }
    }

    private var adData: UAdEntry? = null
    private fun initAdCode(adCode: String) {

        // Full AdMob unit ids are used directly; other codes are looked up in the registered map.
        if (adCode.startsWith("ca-app-pub-")) {
            u_print(TAG, "This is sub module branch with : $adCode")
            adData = UAdEntry(
                "Admob",
                AdType.BANNER,
                adCode,
                true
            )
        } else {
            u_print(TAG, "This is single module branch with : $adCode")
            // A null map leaves adData null and logs nothing; a missing key logs null fields.
            UAdRegistry.uAdMap?.let { map ->
                adData = map[adCode]

                val codeInfoMessage = "detail code info : ${adData?.code}/${adData?.network}/${adData?.type}/"
                u_print(TAG, codeInfoMessage + "${adData?.isLive}")
            }
        }
    }

    open fun load() {
        u_print(TAG, "load start")
        // A null reason means the load may proceed; anything else is reported as a failure without
        // a request.
        val reason = admobAdFeature.checkAndBlockReason(adData, isLoading, adData?.isLive, adData?.code)

        when{
            reason == null -> {
                try{
                    isLoading = true
                    val adRequest = AdRequest.Builder().build()
                    val admobListener = getAdmobListener()
                    // The !! operators throw if adData or its code is null; that exception lands
                    // in the catch and is reported through onFailed.
                    RewardedAd.load(context,
                             adData!!.code!!, adRequest, admobListener
                        )
                }catch (e: Exception) {
                    u_print(TAG, "load failed to $reason", LogLevel.ERROR)
                    if (UAdSetup.tracerMode) {
                        e.printStackTrace()
                    }
                    // Cleared so a later load() is not treated as still loading.
                    isLoading = false
                    _listener.onFailed("Failed to load Admob reward: ${e.message}")
                }
            }
            else -> {
                u_print(TAG, "load failed to $reason")
                _listener.onFailed("Admob reward Ad call error: $reason")
            }
        }
    }

    /**
     * Holds at most one ready ad, set by onAdLoaded and cleared by show() or onDestroy.
     */
    private var rewardAd: RewardedAd? = null

    /**
     * After this, a pending load still completes and may store a new ad, but its events reach no
     * user listener.
     */
    fun onDestroy() {
        userListener = null
        rewardAd = null
    }

    private val admobAdFeature = AdmobAdFeature()

    /**
     * Each method logs the event with the current ad code, then forwards it to the user listener
     * if one is present.
     */
    private val _listener = object : URewardListener {
        override fun onClick() {
            u_print(TAG, "ad click", LogLevel.INFO, "adcode is [" + adData?.code + ']')
            listener?.onClick()
        }

        override fun onClose() {
            u_print(TAG, "ad close", LogLevel.INFO, "adcode is [" + adData?.code + ']')
            listener?.onClose()
        }

        override fun onComplete() {
            u_print(TAG, "ad complete", LogLevel.INFO, "adcode is [" + adData?.code + ']')
            listener?.onComplete()
        }

        override fun onFailed(msg: String) {
            u_print(TAG, "ad load failed", LogLevel.INFO, "adcode is [" + adData?.code + ']')
            listener?.onFailed(msg)
        }

        override fun onLoaded() {
            u_print(TAG, "ad load", LogLevel.INFO, "adcode is [" + adData?.code + ']')
            listener?.onLoaded()
        }

        override fun onShow() {
            u_print(TAG, "ad show", LogLevel.INFO, "adcode is [" + adData?.code + ']')
            listener?.onShow()
        }

        override fun onSkip() {
            u_print(TAG, "ad skip", LogLevel.INFO, "adcode is [" + adData?.code + ']')
            listener?.onSkip()
        }
    }

    /**
     * The replacement also receives callbacks for a load or show already under way.
     */
    fun setUAdRewardListener(listener: URewardListener) {
        userListener = listener
    }
}
