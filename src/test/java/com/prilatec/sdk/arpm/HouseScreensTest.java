/*
 * Drives the SDK's own full-screen screens under Robolectric: the ARPM report opened from an
 * entry, the house interstitial, the rewarded video with its pause overlay, and the end card in
 * its template and image forms. Each screen is built from an Intent that carries its ad data. The
 * rewarded tests record listener calls as strings through a shared recorder, so the exact callback
 * order can be asserted. The image end-card tests run a throwaway socket server on a free local
 * port to control when, or whether, the image ever answers.
 */
package com.prilatec.sdk.arpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixretor.whosfanglobal.R;
import com.prilatec.sdk.Waiter;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.interstitial.InterstitialAdopActivity;
import com.prilatec.sdk.reward.atom.RewardAdopActivity;
import com.prilatec.sdk.reward.atom.RewardAdopCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import model.RewardAdopEntry;
import model.RewardAdopListener;

/** The ARPM report screen and the in-house interstitial and rewarded screens. */
@RunWith(RobolectricTestRunner.class)
public class HouseScreensTest {

    @Test
    public void arpmReportShowsTheZoneFiguresForAnAdminAndCloses() {
        // The figures check formatting. The first impression value is expected with a percent sign
        // and the second ecpm value as is. The revenue string is split at its space into a date
        // view and an amount view, and each type code is shown as its long label.
        ARPMEntry entry = new ARPMEntry();
        entry.setAdmin(true);
        entry.setImp("5", "1200");
        entry.setEcpm("-", "n/a");
        entry.setTotalRev("2024-05-01 $12.5");
        entry.setType("AW"); entry.setOpType("A"); entry.setCiTier("D"); entry.setAreaNm("Main"); entry.setAreaIdx("zone-1");
        // Robolectric records started activities instead of launching them, so the Intent that
        // open() sends from the host is captured and used to build the report screen by hand.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ARPMActivity.open(host, host, entry);
        Intent started = shadowOf(host).getNextStartedActivity();

        ARPMActivity arpm = Robolectric.buildActivity(ARPMActivity.class, started).setup().get();
        assertEquals("5%", text(arpm, R.id.impPercent));
        assertEquals("n/a", text(arpm, R.id.ecpmValue));
        assertEquals("$12.5", text(arpm, R.id.tv_desc_1_2));
        assertEquals("2024-05-01", text(arpm, R.id.tv_desc_1_2_date));
        assertEquals("Ad Weight", text(arpm, R.id.inventoryTypeDesc));
        assertEquals("Automated", text(arpm, R.id.mediationTypeDesc));
        assertEquals("Direct", text(arpm, R.id.publisherTypeDesc));
        arpm.findViewById(R.id.adopARPMCloseBtn).performClick();
        assertTrue(arpm.isFinishing());
    }

    @Test
    public void arpmWithoutEntryCloses() {
        // Built with no Intent extras, the screen has no entry to show and is expected to finish
        // during setup.
        assertTrue(Robolectric.buildActivity(ARPMActivity.class).setup().get().isFinishing());
    }

    @Test
    public void inHouseInterstitialShowsTheAdHtml() {
        // The house HTML travels in the "adopAdCode" extra; the check below only looks for a
        // WebView as the first child of the content root's first child.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterstitialAdopActivity.class).putExtra("adopAdCode", "<p>house</p>");
        Activity activity = Robolectric.buildActivity(InterstitialAdopActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof WebView);
    }

    @Test
    public void inHouseRewardSkipsFromThePauseOverlayAndItsEndCardCompletes() {
        List<String> events = new ArrayList<>();
        RewardAdopListener listener = recorder(events);
        // With type "tem" the fourth argument is the end card's markup, and the empty last
        // argument gives no image.
        RewardAdopEntry entry = new RewardAdopEntry("file:///video.mp4", "https://adserver.example", "tem", "<p>end</p>", "");
        // Both screens take their listener through a static setter, so one recorder on each puts
        // the calls of both into a single list, in order.
        RewardAdopActivity.setCallback(listener);
        RewardAdopCard.setCallback(listener);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardAdopActivity.class).putExtra("adcode", entry);
        RewardAdopActivity video = Robolectric.buildActivity(RewardAdopActivity.class, intent).setup().get();
        android.widget.VideoView videoView = video.findViewById(R.id.adop_videoView);
        // No real media is loaded, so the prepared callback is fired by hand to put the video into
        // its playing state.
        shadowOf(videoView).getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        // Back during playback is expected to bring up the pause overlay rather than leave, and
        // its skip button then finishes the video screen.
        video.onBackPressed();
        assertEquals(View.VISIBLE, video.findViewById(R.id.adop_pauseLayout).getVisibility());
        video.findViewById(R.id.adop_skipButton).performClick();
        assertTrue(video.isFinishing());

        Intent cardIntent = new Intent(RuntimeEnvironment.getApplication(), RewardAdopCard.class).putExtra("adcode", entry);
        RewardAdopCard card = Robolectric.buildActivity(RewardAdopCard.class, cardIntent).setup().get();
        assertEquals(View.VISIBLE, card.findViewById(R.id.adop_cardWebView).getVisibility());
        card.findViewById(R.id.adop_cardCloseButton).performClick();
        // The video contributes opened, skipped and closed, and the card built on its own adds
        // completed and closed when its close button is tapped.
        assertEquals(List.of("opened", "skipped", "closed", "completed", "closed"), events);
    }

    @Test
    public void templateEndCardLoadsMarkupWithPercentAndHashAsWritten() {
        // The percent sign and the hash both have special meaning in URLs and data loading, and
        // the assertion requires them to reach the WebView unchanged.
        String markup = "<p>100% off</p><a href=\"#top\">#1</a>";
        RewardAdopCard.setCallback(recorder(new ArrayList<>()));
        RewardAdopEntry entry = new RewardAdopEntry("file:///video.mp4", "https://adserver.example", "tem", markup, "");
        Intent cardIntent = new Intent(RuntimeEnvironment.getApplication(), RewardAdopCard.class).putExtra("adcode", entry);
        RewardAdopCard card = Robolectric.buildActivity(RewardAdopCard.class, cardIntent).setup().get();
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) card.findViewById(R.id.adop_cardWebView)).getLastLoadDataWithBaseURL();
        // The null check turns a card that never called loadDataWithBaseURL into a plain assertion
        // failure instead of an exception.
        assertEquals(markup, loaded == null ? null : loaded.data);
    }

    @Test
    public void imageEndCardOpensWithoutWaitingForItsImage() throws Exception {
        List<String> events = new ArrayList<>();
        RewardAdopCard.setCallback(recorder(events));
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        // Port 0 lets the system pick a free port, and try-with-resources closes the server when
        // the test ends.
        try (ServerSocket imageServer = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket socket = imageServer.accept()) {
                    // The connection is held silent until the test releases it, or for at most
                    // five seconds, and is then answered with an empty 404.
                    release.await(5, TimeUnit.SECONDS);
                    answered.set(true);
                    socket.getOutputStream().write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
                } catch (Exception ignored) { }
            }).start();
            RewardAdopCard card = cardWithImageFrom(imageServer);
            // Setup has returned while the image request is still unanswered, which shows the card
            // does not wait for its image.
            assertFalse(answered.get());
            release.countDown();
            Waiter.until(card::isFinishing);
            assertEquals(List.of("completed", "closed"), events);
        }
    }

    @Test
    public void imageEndCardClosesWhenItsImageServerStalls() throws Exception {
        List<String> events = new ArrayList<>();
        RewardAdopCard.setCallback(recorder(events));
        try (ServerSocket imageServer = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket socket = imageServer.accept()) {
                    // The connection is accepted and left unanswered for fifteen seconds, longer
                    // than the test waits.
                    Thread.sleep(15000);
                } catch (Exception ignored) { }
            }).start();
            RewardAdopCard card = cardWithImageFrom(imageServer);
            // The pause plus the wait for finishing expects the card to give up on the silent
            // image and close on its own, with the same two calls as a failed image.
            Thread.sleep(5000);
            Waiter.until(card::isFinishing);
            assertEquals(List.of("completed", "closed"), events);
        }
    }

    /** Opens an image end card whose image is served by imageServer. */
    private static RewardAdopCard cardWithImageFrom(ServerSocket imageServer) {
        // Type "img" with empty markup makes the last argument, a loopback URL on the test
        // server's port, the card's content.
        RewardAdopEntry entry = new RewardAdopEntry("file:///video.mp4", "https://adserver.example", "img", "",
                "http://127.0.0.1:" + imageServer.getLocalPort() + "/card.png");
        Intent cardIntent = new Intent(RuntimeEnvironment.getApplication(), RewardAdopCard.class).putExtra("adcode", entry);
        return Robolectric.buildActivity(RewardAdopCard.class, cardIntent).setup().get();
    }

    /**
     * Each callback appends a fixed word, so tests compare whole callback sequences.
     */
    private static RewardAdopListener recorder(List<String> events) {
        return new RewardAdopListener() {
            public void onOpened() { events.add("opened"); }
            public void onClosed() { events.add("closed"); }
            public void onCompleted() { events.add("completed"); }
            public void onClicked() { events.add("clicked"); }
            public void onSkipped() { events.add("skipped"); }
            public void onFailed() { events.add("failed"); }
        };
    }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
}
