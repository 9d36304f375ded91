/*
 * Runs the SoftKeyboard service and the point popup under Robolectric against a local
 * KeyboardServer. ApiClient.HOST points at that server before each test, so network calls from the
 * keyboard and the popup land there, and the test reads back the points credited. Settings screens
 * reach the keyboard through broadcasts, so these tests send those broadcasts directly and idle
 * the main looper to deliver them.
 */
package com.pridabex.keyboard.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import com.pridabex.keyboard.common.ThemeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import network.ApiClient;
import prefs.PrefsHelper;
import res.ViewIds;
import server.keyboard.KeyboardServer;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private KeyboardServer server;

    @Before
    public void startServer() throws Exception {
        server = new KeyboardServer();
        // start(0) returns the port it bound. HOST is static, so every ApiClient created during
        // the test uses it.
        ApiClient.HOST = "http://127.0.0.1:" + server.start(0);
    }

    @After
    public void stopServer() { server.stop(); }

    /**
     * Polls up to 100 times, 50 ms apart (about five seconds), idling the main looper each time so
     * posted callbacks run. It does not fail on timeout; the assertion after it reports the
     * failure.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void keyboardShowsThemeSizeAndSoundTheScreensSet() {
        // Preferences are written before the service is created, so the input view is built with
        // them. The colour is stored as the decimal text of the signed int.
        PrefsHelper.putInt(app, "keyboard_size_level", 10);
        ThemeUtils.saveThemeValue(app, "nor_btn_color", "" + 0xFF112233);
        ThemeUtils.saveThemeValue(app, "nor_key_alpha", "120");
        ServiceController<SoftKeyboard> controller = Robolectric.buildService(SoftKeyboard.class).create();
        SoftKeyboard ime = controller.get();
        ime.onCreateInputView();
        ime.onStartInputView(new EditorInfo(), false);
        LatinKeyboardView view = ime.getKeyboardView();
        assertEquals(10, view.getSizeLevel());
        assertEquals(0xFF112233, view.getKeyColor());
        assertEquals(120, view.getBtnAlpha());
        // Height at size level 10, compared below after the level drops to 0.
        int tall = view.getKeyboard().getHeight();

        PrefsHelper.putInt(app, "keyboard_size_level", 0);
        app.sendBroadcast(new Intent("set_keyboard_size"));
        PrefsHelper.putInt(app, "i_volume_level", 0);
        app.sendBroadcast(new Intent("SOUND_CHANGE"));
        // Broadcasts are delivered on the main looper, so nothing changes until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ime.getKeyboardView().getSizeLevel());
        assertTrue(ime.getKeyboardView().getKeyboard().getHeight() < tall);
        assertEquals(0f, ime.getVolume(), 0f);

        new com.pridabex.keyboard.common.KeyboardSettings(app).addMemo("", "on my way", "1", "N");
        app.sendBroadcast(new Intent("MEMO_SAVED"));
        app.sendBroadcast(new Intent("set_keyboard_off"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ime.getMemoCount());
        assertEquals(android.view.View.GONE, view.getVisibility());
        controller.destroy();
    }

    @Test
    public void pointChargeFromKeyboardReachesServer() throws Exception {
        SoftKeyboard ime = Robolectric.buildService(SoftKeyboard.class).create().get();
        app.sendBroadcast(new Intent("POINT_CHARGE"));
        shadowOf(Looper.getMainLooper()).idle();
        // No user id is set, so the charge is credited over HTTP to "guest".
        waitFor(() -> server.pointsOf("guest") == 1);
        assertEquals(1, server.pointsOf("guest"));
    }

    @Test
    public void pointPopupRewardsAfterThreeSeconds() throws Exception {
        Intent intent = new Intent(app, PopWebViewActivity.class).putExtra("WEB_URL", "https://ad.example/page?slink=x")
                .putExtra("WEB_TITLE", "Ad").putExtra("USER_ID", "u1").putExtra("GUBUN", "A").putExtra("LINK", "?point=15").putExtra("POINT", "15");
        PopWebViewActivity popup = Robolectric.buildActivity(PopWebViewActivity.class, intent).setup().get();
        WebView web = popup.findViewById(ViewIds.popup_webview);
        // Robolectric's WebView loads nothing, so page completion is signalled by hand to start
        // the reward delay.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://ad.example/page?slink=x");
        // Advances the main looper clock by three seconds, so the delayed reward fires without a
        // real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> server.pointsOf("u1") == 15 && !shadowOf(app).getBroadcastIntents().isEmpty());
        assertEquals(15, server.pointsOf("u1"));
        Intent reward = null;
        // Keeps the last POP_POINT broadcast and ignores all other actions.
        for (Intent i : shadowOf(app).getBroadcastIntents()) if ("POP_POINT".equals(i.getAction())) reward = i;
        assertNotNull(reward);
        assertEquals("15", reward.getStringExtra("POP_POINT"));
    }
}
