/*
 * Robolectric tests of the banner waterfall against a local BidmadServer. Before each test the
 * server's URL is installed through Common.setServerHost. Networks for a zone are registered on
 * the server, fetched with Waiter.fetch into a sorted list and handed to AdViewModule.load. The
 * test then reads the listener events, the view tree and the server's log of per-network steps.
 * tearDown stops the server after each test.
 */
package com.prilatec.sdk.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.Waiter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.bidmad.BidmadServer;

@RunWith(RobolectricTestRunner.class)
public class AdViewModuleTest {
    static final String ADMOB = "ce56da00-1a18-11e9-9ed2-02c31b446301", GAM = "41350b05-4415-44b2-8e17-b5fe52d1bd6e",
            APPLOVIN = "b45c4d16-fa13-11e9-9e1d-02c31b446301";
    private BidmadServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new BidmadServer();
        Common.setServerHost(server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() { server.stop(); }

    @Test
    public void bannerTriesTheNetworksByPriceThenShowsTheHouseImage() throws Exception {
        server.addNetwork("zone-b", GAM, "gam-unit", 1, "1.5", 100);
        server.addNetwork("zone-b", ADMOB, "admob-unit", 2, "2.0", 100);
        // This adtype matches no known network. It has the top price, 3.0, yet it is expected to
        // be missing from the fetched list, which leaves three entries.
        server.addNetwork("zone-b", "0000-unknown-network", "x", 3, "3.0", 100);
        server.addNetwork("zone-b", APPLOVIN, "applovin-key", 4, "1.8", 100);
        List<AdEntry> list = Waiter.fetch(activity, "banner", "zone-b");
        // The expected order follows price: ADMOB at 2.0, then APPLOVIN at 1.8, then GAM at 1.5.
        assertEquals(List.of(ADMOB, APPLOVIN, GAM), List.of(list.get(0).getAdtype(), list.get(1).getAdtype(), list.get(2).getAdtype()));

        List<String> events = new ArrayList<>();
        AdViewModule banner = new AdViewModule(activity);
        banner.setHouseImg(android.R.drawable.star_on);
        banner.setAdViewListener(new AdViewListener() {
            public void onLoadAd() { events.add("load"); }
            public void onLoadFailAd(BMAdError error) { events.add("fail"); }
            public void onClickAd() { events.add("click"); }
        });
        banner.load(new AdEntry("zone-b"), list);
        Waiter.until(() -> !events.isEmpty());
        assertEquals(List.of("load"), events);
        // The house image is expected as the first child of the banner's first child, which is a
        // RelativeLayout.
        assertTrue(((RelativeLayout) banner.getChildAt(0)).getChildAt(0) instanceof ImageView);

        // Logging goes on after onLoadAd, so the test waits separately for at least seven log
        // entries. The loop then reads a snapshot copy of server.log.
        Waiter.until(() -> server.log.size() >= 7);
        List<String> steps = new ArrayList<>();
        for (JSONObject step : new ArrayList<>(server.log)) steps.add(step.getString("networkNm") + ":" + step.getString("logType"));
        // containsAll checks presence only, not order or count. The step list serves as the
        // failure message.
        assertTrue(steps.toString(), steps.containsAll(List.of("AdMob:fail", "AppLovin:req", "AppLovin:nofill", "AdManager:req", "AdManager:fail", "AdManager:noshow", "AdManager:house")));
    }

    @Test
    public void zoneWithoutAdsFails() throws Exception {
        // zone-empty has no registered networks, and the test expects null from Waiter.fetch.
        assertNull(Waiter.fetch(activity, "banner", "zone-empty"));
    }
}
