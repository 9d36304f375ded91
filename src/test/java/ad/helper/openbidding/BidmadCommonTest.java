/*
 * Robolectric tests of the ad SDK run against a local BidmadServer. Each test points the SDK at
 * that server and builds a real Activity. The first test checks key validation, authorization and
 * reward preloading. The second walks the consent flow from the info update through loading and
 * dismissing the form, and checks the stored result.
 */
package ad.helper.openbidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import ad.helper.openbidding.initialize.BaseAuthTask;
import ad.helper.openbidding.initialize.preload.AdPrecedency;
import ad.helper.openbidding.initialize.testtool.BidmadManager;

import com.prilatec.sdk.Common;
import com.prilatec.sdk.Waiter;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.prilatec.sdk.userinfo.consent.GoogleGDPRConsent;
import com.prilatec.sdk.userinfo.consent.GoogleGDPRListener;
import com.google.android.ump.FormError;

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
public class BidmadCommonTest {
    /**
     * A well-formed key that the tests register with the local server.
     */
    static final String KEY = "a1b2c3d4-0000-4000-8000-0123456789ab";
    private BidmadServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new BidmadServer();
        // Sent before any SDK call, so initialization and auth requests go to the local server.
        Common.setServerHost(server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port before the next test starts a new one.
        server.stop();
    }

    @Test
    public void initializeChecksTheKeyThenAuthGrantsArpmAndPreloadsTheRewardZones() throws Exception {
        // Registers the key together with a reward preload zone and one network for that zone,
        // before initialization runs.
        server.addApp(KEY, true, true, false);
        server.addPreloadZone(KEY, "reward", "zone-r1", 1);
        server.addNetwork("zone-r1", "ce56da00-1a18-11e9-9ed2-02c31b446301", "admob-unit", 1, "1.0", 100);

        BidmadCommon.initializeSdk(activity, "short-key");
        // A key that is not well-formed leaves the init status false.
        assertFalse(BaseAuthTask.getInitStatus());

        // The same key with surrounding spaces is accepted, so the input is trimmed before the
        // check.
        BidmadCommon.initializeSdk(activity, "  " + KEY + " ");
        assertTrue(BaseAuthTask.getInitStatus());
        // Preloading runs asynchronously after auth, so the test waits for the zone to appear
        // before checking the flags.
        Waiter.until(() -> AdPrecedency.preloadedReward.containsKey("zone-r1"));
        assertTrue(BidmadManager.isArpm());
        // Auth turns on the ARPM flag but leaves the test-tool flag off.
        assertFalse(BidmadManager.isTestTool());
    }

    @Test
    public void consentRequiredInTheEeaIsObtainedThroughTheFormAndStoredAsNotGiven() {
        List<String> events = new ArrayList<>();
        GoogleGDPRConsent consent = GoogleGDPRConsent.getInstance(activity);
        consent.setListener(new GoogleGDPRListener() {
            public void onConsentFormDismissed(FormError e) { events.add("dismissed"); }
            public void onConsentFormLoadFailure(FormError e) { events.add("loadFailure"); }
            public void onConsentFormLoadSuccess() { events.add("loaded"); }
            public void onConsentInfoUpdateFailure(FormError e) { events.add("updateFailure"); }
            public void onConsentInfoUpdateSuccess() { events.add("updated"); }
        });
        // Resetting first clears any consent state stored by earlier runs.
        consent.reset();
        consent.setDebug("hashed-device", true);
        consent.requestConsentInfoUpdate();
        // With these debug settings the update reports that consent is required and a form is
        // available.
        assertEquals(GoogleGDPRConsent.ConsentStatus.REQUIRED, consent.getConsentStatus());
        assertTrue(consent.isConsentFormAvailable());

        consent.loadForm();
        consent.showForm();
        // The listener must see exactly this order: info updated, form loaded, form dismissed. No
        // failure callbacks may appear.
        assertEquals(List.of("updated", "loaded", "dismissed"), events);
        assertEquals(GoogleGDPRConsent.ConsentStatus.OBTAINED, consent.getConsentStatus());
        // Dismissing the form marks consent as obtained, but the GDPR choice stored through
        // Consent is NO.
        assertEquals(Consent.GDPRConsentStatus.NO, new Consent(activity).getGdprConsent());
    }
}
