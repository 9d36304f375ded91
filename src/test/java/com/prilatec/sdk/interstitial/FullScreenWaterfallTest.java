/*
 * Runs the interstitial and rewarded modules against a local BidmadServer that Common is pointed
 * at before each test, so every ad list comes from zones the test defines. Each test registers
 * networks and house ads on a zone and fetches that zone's ad list through Waiter. It then hands
 * the list to a module's load and waits for isLoaded. Finally it checks either the Intent that
 * show starts on the host activity or the order of listener calls gathered in events. The server
 * is stopped after each test, and JUnit's new instance per test gives each one an empty events
 * list.
 */
package com.prilatec.sdk.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prilatec.adapter.fnc.interstitial.InterstitialAtomActivity;
import com.prilatec.adapter.fnc.reward.adop.RewardAtomActivity;
import com.prilatec.adapter.fnc.reward.adop.RewardAtomEntry;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.Waiter;
import com.prilatec.sdk.reward.RewardListener;
import com.prilatec.sdk.reward.RewardModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import server.bidmad.BidmadServer;

/** Interstitial and rewarded waterfalls: the networks fail in price order, the in-house ad loads last and shows. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenWaterfallTest {
    /**
     * These identifiers select which adapter a server entry uses; they are passed unchanged to
     * addNetwork and addHouseAd.
     */
    static final String ADMOB = "ce56da00-1a18-11e9-9ed2-02c31b446301", GAM = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
    static final String ATOM = "2d4833cf-330b-11e8-bbc3-02c31b446301", ATOM_VIDEO = "ee5efa3b-6dd9-11ec-8e02-021baddf8c08";
    private BidmadServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new BidmadServer();
        Common.setServerHost(server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() { server.stop(); }

    @Test
    public void interstitialFallsBackToTheHouseHtmlAndShowsIt() throws Exception {
        // The network entry comes first in order and fails here, so the house HTML at position 2
        // is the ad that loads.
        server.addNetwork("zone-i", ADMOB, "admob-unit", 1, "3.0", 100);
        server.addHouseAd("zone-i", ATOM, 2, "0.5", "<!DOCTYPE html><p>house</p>");
        List<AdEntry> list = Waiter.fetch(activity, "interstitial", "zone-i");

        InterstitialModule interstitial = new InterstitialModule(activity);
        interstitial.setAdInfo("zone-i");
        interstitial.setInterstitialListener(new InterstitialListener() {
            public void onLoadAd() { events.add("load"); }
            public void onLoadFailAd(BMAdError error) { events.add("fail"); }
            public void onShowAd() { events.add("show"); }
            public void onCloseAd() { events.add("close"); }
        });
        interstitial.load(new AdEntry("zone-i"), list);
        Waiter.until(() -> interstitial.isLoaded());
        interstitial.show();
        // show starts the house interstitial through the host activity, and Robolectric only
        // records that Intent, so its target class and HTML extra are read from it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialAtomActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("adopAdCode").contains("house"));
        // The network's failure is not reported to the listener; only the final load and the show
        // are.
        assertEquals(List.of("load", "show"), events);
    }

    @Test
    public void interstitialLoadsAgainFromItsFailureCallback() throws Exception {
        server.addNetwork("zone-f", ADMOB, "admob-unit", 1, "2.0", 100);
        server.addNetwork("zone-f", GAM, "gam-unit", 2, "1.0", 100);
        List<AdEntry> list = Waiter.fetch(activity, "interstitial", "zone-f");

        InterstitialModule interstitial = new InterstitialModule(activity);
        interstitial.setAdInfo("zone-f");
        interstitial.setInterstitialListener(new InterstitialListener() {
            public void onLoadAd() { events.add("load"); }
            // The size check reloads exactly once from inside the failure callback; without it
            // every failure would start another load.
            public void onLoadFailAd(BMAdError error) {
                events.add("fail");
                if (events.size() == 1) interstitial.load(new AdEntry("zone-f"), list);
            }
            public void onShowAd() { events.add("show"); }
            public void onCloseAd() { events.add("close"); }
        });
        interstitial.load(new AdEntry("zone-f"), list);
        // Two fail calls show that the reload ran a fresh waterfall after both networks had failed
        // the first time.
        Waiter.until(() -> events.size() == 2);
        assertEquals(List.of("fail", "fail"), events);
    }

    @Test
    public void rewardFallsBackToTheHouseVideoWhichRewardsWhenWatchedToTheEnd() throws Exception {
        List<AdEntry> list = houseVideoBehindAFailingNetwork();
        RewardModule reward = recordingReward();
        reward.load(new AdEntry("zone-r"), list);
        Waiter.until(() -> reward.isLoaded());
        reward.show();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardAtomActivity.class.getName(), started.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<RewardAtomActivity> video =
                Robolectric.buildActivity(RewardAtomActivity.class, started).setup();
        // Advancing the main looper two seconds runs the one-second video past its end, which the
        // expected complete call depends on.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The screen is finished and taken through destroy before the close call is checked.
        video.get().finish();
        video.pause().stop().destroy();
        assertEquals(List.of("load", "show", "complete", "close"), events);
    }

    /** Serves zone-r as a network that fails and then the house video, and returns its fetched ad list. */
    private List<AdEntry> houseVideoBehindAFailingNetwork() throws Exception {
        server.addNetwork("zone-r", GAM, "gam-unit", 1, "2.0", 100);
        // The house video ad carries no markup, so null is passed.
        server.addHouseAd("zone-r", ATOM_VIDEO, 2, "1.0", null);
        // The player is given a 1000 ms duration and no preparation delay for the server's video
        // path, so it can prepare and finish under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/media/video.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return Waiter.fetch(activity, "reward", "zone-r");
    }

    /** A reward module of zone-r whose listener calls land in events. */
    private RewardModule recordingReward() {
        RewardModule reward = new RewardModule(activity);
        reward.setAdInfo("zone-r");
        reward.setRewardListener(new RewardListener() {
            public void onLoadAd() { events.add("load"); }
            public void onLoadFailAd(BMAdError error) { events.add("fail"); }
            public void onShowAd() { events.add("show"); }
            public void onClickAd() { events.add("click"); }
            public void onCloseAd() { events.add("close"); }
            public void onCompleteAd() { events.add("complete"); }
            public void onSkipAd() { events.add("skip"); }
        });
        return reward;
    }

    @Test
    public void rewardLoadCalledAgainWhileLoadingRunsOneWaterfall() throws Exception {
        List<AdEntry> list = houseVideoBehindAFailingNetwork();
        RewardModule reward = recordingReward();
        reward.load(new AdEntry("zone-r"), list);
        // The second load arrives while the first waterfall is still running and is expected to
        // add nothing, leaving a single load call.
        reward.load(new AdEntry("zone-r"), list);
        Waiter.until(() -> reward.isLoaded());
        // The pause and the extra Waiter call leave room for a duplicate load callback to arrive
        // before the list is checked.
        Thread.sleep(500);
        Waiter.until(() -> true);
        assertEquals(List.of("load"), events);
    }

    @Test
    public void twoRewardZonesEachShowTheirOwnHouseVideo() throws Exception {
        server.addHouseAd("zone-r1", ATOM_VIDEO, 1, "1.0", null);
        server.addHouseAd("zone-r2", ATOM_VIDEO, 1, "1.0", null);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/media/video.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The two modules on separate zones load one after the other, so the second load must not
        // replace what the first one shows.
        RewardModule first = new RewardModule(activity), second = new RewardModule(activity);
        first.setAdInfo("zone-r1");
        second.setAdInfo("zone-r2");
        first.load(new AdEntry("zone-r1"), Waiter.fetch(activity, "reward", "zone-r1"));
        Waiter.until(() -> first.isLoaded());
        second.load(new AdEntry("zone-r2"), Waiter.fetch(activity, "reward", "zone-r2"));
        Waiter.until(() -> second.isLoaded());
        first.show();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The Intent's "adcode" extra carries the shown entry, whose area index must be the first
        // zone.
        assertEquals("zone-r1", ((RewardAtomEntry) started.getSerializableExtra("adcode")).getArea_idx());
    }
}
