/*
 * A process-wide singleton that holds ad state and the calls that load or open ads. Each register
 * method builds a new AdPopcorn rewarded-video or interstitial object for the given Activity,
 * attaches the caller's listeners and replaces any earlier object. Callers then use rewardVideoAd
 * or interstitialAd, which only this object can set. The offerwall opens through an app deep link,
 * and AdMob rewarded ads are loaded and shown in one step.
 */
package ads

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.igaworks.ssp.part.interstitial.AdPopcornSSPInterstitialAd
import com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener
import com.igaworks.ssp.part.interstitial.listener.IInterstitialShowEventCallbackListener
import com.igaworks.ssp.part.video.AdPopcornSSPRewardVideoAd
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener
import deeplink.DeepLinkRouter

/**
 * The store's ads: AdPopcorn rewarded video with an interstitial fallback, AdMob rewarded ads by
 * the page's ad id, and the offerwall.
 */
object ADManager {
    var isRewardRequested = false
    var rewardEarned = false
    var loadFailCount = 0
    var rewardVideoAd: AdPopcornSSPRewardVideoAd? = null
        private set
    var interstitialAd: AdPopcornSSPInterstitialAd? = null
        private set
    var isOfferWallReady = false
        private set

    /** AdMob unit ids the page may name, mapped to their mediation ids. */
    val admobIdMap: Map<String, String> = HashMap()

    fun registerRewardListener(activity: Activity, listener: IRewardVideoAdEventCallbackListener) {
        rewardVideoAd = AdPopcornSSPRewardVideoAd(activity).apply {
            setRewardVideoAdEventCallbackListener(listener)
        }
    }

    fun registerInterstitialListeners(
        activity: Activity,
        loadListener: IInterstitialLoadEventCallbackListener,
        showListener: IInterstitialShowEventCallbackListener
    ) {
        interstitialAd = AdPopcornSSPInterstitialAd(activity).apply {
            setInterstitialLoadEventCallbackListener(loadListener)
            setInterstitialShowEventCallbackListener(showListener)
        }
    }

    /** Prepares the offerwall; the callback runs once it is ready. */
    fun requestAd(activity: Activity, needRealAD: Boolean, callback: () -> Unit) {
        // needRealAD alone decides readiness: true marks the offerwall ready and runs the callback
        // at once, while false leaves it not ready and never calls back.
        isOfferWallReady = needRealAD
        if (isOfferWallReady) callback()
    }

    /** Opens the greenp offerwall as the app's offerwall link does. */
    fun showOfferWall(activity: Activity) {
        // Readiness is cleared before the offerwall opens, so each visit needs another requestAd.
        isOfferWallReady = false
        // An Activity that is not a FragmentActivity is passed to the router as null.
        DeepLinkRouter.route(Uri.parse("whosfanglobal://greenp/offerwall"), activity as? FragmentActivity)
    }

    /** Loads the AdMob rewarded ad and shows it; the listener gets the earned reward. */
    fun showRewardedAd(activity: Activity, adUnitId: String?, listener: OnUserEarnedRewardListener) {
        // A null unit id is passed on as an empty string, and the ad is shown on the same Activity
        // as soon as it loads.
        RewardedAd.load(activity, adUnitId ?: "", AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                ad.show(activity, listener)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                // A failed load only increments loadFailCount; nothing in this object retries the
                // load or resets the count.
                loadFailCount++
            }
        })
    }
}
