/*
 * Robolectric tests for the cubid mediation layer. Each mediator takes a list of network entries,
 * tries them in order, rolls each entry's weight, and reports either the first ad shown or a
 * single failure. The first test shows that the settings' initialize throws, so the other tests
 * start the sub-SDKs directly through their dispatchers. Each mediator is then built from entries
 * made by entry, with a listener that appends to events. The last test pins ChanceRoller's random
 * source to check the weighted roll itself.
 */
package com.belnerex.sdk.cubid

import android.app.Activity
import android.view.View
import com.belnerex.sdk.awaitMain
import com.belnerex.sdk.cubex.BannerView
import com.belnerex.sdk.cubid.ad.AdDispatcher
import com.belnerex.sdk.cubid.ad.BannerAd
import com.belnerex.sdk.cubid.ad.BannerMediator
import com.belnerex.sdk.cubid.ad.BaseAd
import com.belnerex.sdk.cubid.ad.BaseInterstitialAd
import com.belnerex.sdk.cubid.ad.BaseNativeAd
import com.belnerex.sdk.cubid.ad.BaseNativeAd.ViewId
import com.belnerex.sdk.cubid.ad.CubeXDispatcher
import com.belnerex.sdk.cubid.ad.InterstitialMediator
import com.belnerex.sdk.cubid.ad.NativeMediationLoader
import com.belnerex.sdk.cubid.ad.RewardMediationLoader
import com.belnerex.sdk.cubid.ad.UPanDispatcher
import com.belnerex.sdk.cubid.util.CubidError
import com.belnerex.sdk.cubid.view.CubidBanner
import com.belnerex.sdk.cubid.view.CubidBannerListener
import com.belnerex.sdk.textOf
import com.google.android.gms.ads.AdView
import com.ixretor.whosfanglobal.R
import javax.crypto.AEADBadTagException
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.cubex.CubeXExchange

@RunWith(RobolectricTestRunner::class)
class CuBidTest {
    private lateinit var activity: Activity
    private val events = mutableListOf<String>()

    @Before
    fun setUp() {
        CubeXExchange.start()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Weight defaults to 100, at which the roll always passes; at 0 it never passes, as the last
     * test shows.
     */
    private fun entry(order: Int, network: AdNetwork, type: AdType, code: String, weight: Int = 100) =
        MediationEntry(order, network, type, code, weight)

    /** What CuBidActivator does once the mediation server has answered: each sub-SDK started through its dispatcher. */
    private fun startSubSdks() {
        // Each listener writes under this list's lock because the three dispatchers may answer on
        // other threads.
        val started = mutableListOf<String>()
        fun listener(name: String) = object : InitListener {
            override fun onSuccess() { synchronized(started) { started += name } }
            override fun onFailed(e: CubidError?) { synchronized(started) { started += "$name failed: ${e?.message}" } }
        }
        AdDispatcher(activity, "ca-app-pub-3940256099942544~3347511713", "user-1", false, false).config(listener("admob"))
        // Takes the same affiliate id, store URL and user id that CubeXTest passes to
        // CubeXSettings.initialize.
        CubeXDispatcher(activity, "1001", "https://play.example/app", "user-1").config(listener("cubex"))
        UPanDispatcher(activity, "8025677").config(listener("pangle"))
        // On timeout the error lists who has answered, for example [admob, cubex] when pangle
        // never did.
        runCatching { awaitMain { started.size == 3 } }.onFailure { throw AssertionError(started.toString()) }
        // Compared as a set because the answers arrive in any order; a failed entry would break
        // the match.
        assertEquals(setOf("admob", "cubex", "pangle"), started.toSet())
    }

    @Test
    fun initializeEndsInItsOwnErrorPathAndAdsReportNotReady() {
        // The mediation server's base URL is encrypted under a key the code can no longer reproduce: decryption
        // throws out of initialize and the listener hears nothing.
        val thrown = runCatching {
            CuBidSettings.initialize(activity, "set-1", "user-1", object : CuBidInitListener {
                override fun onSuccess() { events += "init" }
                override fun onFailed(message: String) { events += "init failed" }
            })
        }.exceptionOrNull()
        assertTrue(thrown is AEADBadTagException)
        // After the throw the SDK is still not initialized, and the banner below fails on that.
        assertFalse(CuBidSettings.isInitialized)

        // A banner entry is added by hand so the load has something to mediate. The load still
        // fails because initialization never finished, and that failure is asserted with no wait.
        MatchMapStore.matchMap["main_banner"] = listOf(entry(1, AdNetwork.ADMOB, AdType.BANNER, "ca-app-pub-3940256099942544/6300978111"))
        CubidBanner(activity, "main_banner").apply {
            setBannerListener(object : CubidBannerListener {
                override fun onLoad() { events += "banner" }
                override fun onLoadFail(errorInfo: CubidError) { events += errorInfo.name }
                override fun onClick() { events += "click" }
            })
            loadAd()
        }
        assertEquals(listOf(CubidError.AD_FAILED_TO_NOT_READY_INITIALIZATION.name), events)
    }

    /** Loads [mediator]'s banner and returns the view it shows (null on a failure, which lands in events). */
    private fun bannerShownBy(mediator: BannerMediator): View? {
        var shown: View? = null
        mediator.setBannerMediationListener(object : BannerAd.BannerListener {
            override fun onLoaded(banner: View) { shown = banner }
            // Name and message are recorded together, so an unexpected failure shows its detail in
            // the comparison.
            override fun onLoadFailed(error: CubidError) { events += error.name + error.message }
            override fun onClick() {}
        })
        mediator.load()
        // Stops at whichever comes first, a shown view or a failure.
        awaitMain { shown != null || events.isNotEmpty() }
        return shown
    }

    @Test
    fun bannerFallsDownThePriorityOrderPastFailuresAndMissedRolls() {
        startSubSdks()
        val shown = bannerShownBy(BannerMediator(activity, listOf(
            entry(1, AdNetwork.PANGLE, AdType.BANNER, ""),                          // refused by Pangle
            entry(2, AdNetwork.ADMOB, AdType.BANNER, "ca-app-pub-3940256099942544/6300978111", weight = 0), // never rolled
            entry(3, AdNetwork.CUBE_X, AdType.BANNER, "31")
        )))
        // The view is CubeX's BannerView, so the first two entries were passed over; the empty
        // events show that their failures never reached the listener.
        assertTrue(shown is BannerView)
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun bannerWithNoEntryLeftReportsNoHitAndDestroys() {
        // With no entries, load reports NO_HIT right away, and destroy afterwards adds no further
        // event.
        BannerMediator(activity, emptyList()).apply {
            setBannerMediationListener(object : BannerAd.BannerListener {
                override fun onLoaded(banner: View) {}
                override fun onLoadFailed(error: CubidError) { events += error.name }
                override fun onClick() {}
            })
            load()
            destroy()
        }
        assertEquals(listOf(CubidError.AD_FAILED_TO_MEDIATION_NO_HIT.name), events)
    }

    @Test
    fun bannerSizeReachesTheAdMobBanner() {
        startSubSdks()
        val mediator = BannerMediator(activity, listOf(entry(1, AdNetwork.ADMOB, AdType.BANNER, "ca-app-pub-3940256099942544/6300978111")))
        // The size is set before load, and the AdMob AdView built for this entry then has height
        // 250.
        mediator.setSize(BannerAd.BannerSize.BANNER_300X250)
        assertEquals(250, (bannerShownBy(mediator) as AdView).adSize.height)
    }

    @Test
    fun interstitialRewardAndNativeMediateAndReportTheLastFailure() {
        startSubSdks()
        // The malformed unit fails, so the mediator moves on to the Pangle entry, which loads.
        val interstitial = InterstitialMediator(activity, listOf(
            entry(1, AdNetwork.ADMOB, AdType.INTERSTITIAL, "not-an-admob-unit"),
            entry(2, AdNetwork.PANGLE, AdType.INTERSTITIAL, "980088192")
        ))
        interstitial.setInterstitialListener(object : BaseInterstitialAd.InterstitialListener {
            override fun onLoaded() { events += "interstitial" }
            override fun onLoadFailed(cubidError: CubidError) { events += cubidError.name }
            override fun onShow() { events += "interstitial show" }
            override fun onClick() {}
            override fun onClose() { events += "interstitial close" }
        })
        interstitial.load()
        awaitMain { "interstitial" in events }
        interstitial.showAd(activity)

        // At weight 0 the Pangle entry is never rolled, so the AdMob entry serves the ad.
        val reward = RewardMediationLoader(activity, listOf(
            entry(1, AdNetwork.PANGLE, AdType.REWARD, "980088196", weight = 0),
            entry(2, AdNetwork.ADMOB, AdType.REWARD, "ca-app-pub-3940256099942544/5224354917")
        ))
        reward.setRewardMediationListener(object : BaseAd.RewardListener {
            override fun onLoaded() { events += "reward" }
            override fun onLoadFailed(error: CubidError) { events += error.name + error.message }
            override fun onShow() { events += "reward show" }
            override fun onClose() { events += "reward close" }
            override fun onComplete() { events += "reward complete" }
            override fun onSkip() { events += "reward skip" }
            override fun onClick() {}
        })
        reward.load()
        awaitMain { "reward" in events }
        reward.showAd(activity)
        // The AdMob failure from the interstitial does not appear here, because the listener hears
        // no failure from an entry that is followed by one that works.
        assertEquals(listOf("interstitial", "interstitial show", "interstitial close", "reward", "reward show", "reward complete", "reward close"), events)

        events.clear()
        var nativeView: View? = null
        // The first zone fails and the second loads; only the winning ad's events are recorded.
        val native = NativeMediationLoader(activity, listOf(
            entry(1, AdNetwork.CUBE_X, AdType.NATIVE, "not-a-zone"),
            entry(2, AdNetwork.CUBE_X, AdType.NATIVE, "41")
        ))
        native.setNativeMediationListener(object : BaseNativeAd.NativeListener {
            override fun onLoaded(adView: View) { events += "native"; nativeView = adView; activity.setContentView(adView) }
            override fun onLoadFailed(cubidError: CubidError) { events += cubidError.name }
            override fun onDisplay() { events += "native display" }
            override fun onClick() {}
        })
        native.setResourceIds(BaseNativeAd.ResourceIds(
            container = ViewId.TopLayoutId(R.layout.adsdk_native_ad), media = ViewId.MediaId(R.id.adsdk_native_media),
            icon = ViewId.AppIconId(R.id.adsdk_native_icon), headLine = ViewId.HeadLineId(R.id.adsdk_native_title),
            body = ViewId.BodyId(R.id.adsdk_native_body), action = ViewId.CallToActionId(R.id.adsdk_native_cta),
            price = ViewId.PriceId(R.id.adsdk_native_price)
        ))
        native.load()
        awaitMain { "native display" in events }
        assertEquals(listOf("native", "native display"), events)
        assertEquals("CubeX native title", nativeView!!.textOf(R.id.adsdk_native_title))

        events.clear()
        NativeMediationLoader(activity, listOf(entry(1, AdNetwork.CUBE_X, AdType.NATIVE, "41"))).apply {
            setNativeMediationListener(object : BaseNativeAd.NativeListener {
                override fun onLoaded(adView: View) {}
                override fun onLoadFailed(cubidError: CubidError) { events += cubidError.name + ": " + cubidError.message }
                override fun onDisplay() {}
                override fun onClick() {}
            })
            // Only the container is given. The error lists the missing required ids: Media,
            // HeadLine and Action. Icon, body and price are also absent but are not listed. The
            // failure is asserted with no wait.
            setResourceIds(BaseNativeAd.ResourceIds(container = ViewId.TopLayoutId(R.layout.adsdk_native_ad)))
            load()
        }
        val missing = CubidError.AD_FAILED_TO_NATIVE_MISSING_RESOURCE_IDS
        assertEquals(listOf("${missing.name}: ${missing.originMessage} => Media, HeadLine, Action"), events)

        events.clear()
        // The same bad unit as above, but now with no entry after it, so its failure is the last
        // one and is reported as AD_FAILED_TO_UNTRACKED_ERROR.
        InterstitialMediator(activity, listOf(entry(1, AdNetwork.ADMOB, AdType.INTERSTITIAL, "not-an-admob-unit"))).apply {
            setInterstitialListener(object : BaseInterstitialAd.InterstitialListener {
                override fun onLoaded() { events += "interstitial" }
                override fun onLoadFailed(cubidError: CubidError) { events += cubidError.name }
                override fun onShow() {}
                override fun onClick() {}
                override fun onClose() {}
            })
            load()
        }
        awaitMain { events.isNotEmpty() }
        assertEquals(listOf(CubidError.AD_FAILED_TO_UNTRACKED_ERROR.name), events)
    }

    @Test
    fun weightedRollPassesInProportionToTheRequestRate() {
        // A fixed seed makes the counts repeatable, and finally restores the default so later
        // tests roll freely.
        ChanceRoller.random = Random(7)
        try {
            assertEquals(0, (1..1000).count { ChanceRoller.chance(0) })
            assertEquals(1000, (1..1000).count { ChanceRoller.chance(100) })
            // A rate of 25 over 4000 rolls expects 1000 passes, and the range allows 100 either
            // way.
            assertTrue((1..4000).count { ChanceRoller.chance(25) } in 900..1100)
        } finally {
            ChanceRoller.random = Random.Default
        }
    }
}
