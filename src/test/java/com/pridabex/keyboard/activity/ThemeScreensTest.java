/*
 * Robolectric tests of the keyboard app's setup, theme, photo and colour screens against a local
 * KeyboardServer, whose address replaces the static ApiClient.HOST before each test. Helpers do
 * the waiting and touching: waitFor polls a condition while draining the main looper, find locates
 * a text view by prefix, layout gives a view a 1080x1920 size so its list children exist, and
 * pickColor taps the palette. The tests then check what ends up in ThemeUtils.getThemeModel(app,
 * 0), KeyboardSettings, files under THEME in the app's files directory, started intents, toasts
 * and the server's point balance.
 */
package com.pridabex.keyboard.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridabex.keyboard.common.KeyboardSettings;
import com.pridabex.keyboard.common.ThemeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import network.ApiClient;
import prefs.PrefsHelper;
import res.StringRes;
import res.ViewIds;
import com.ixretor.whosfanglobal.R;
import server.keyboard.KeyboardServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private KeyboardServer server;

    @Before
    public void startServer() throws Exception {
        server = new KeyboardServer();
        // HOST is static and is set before any screen or ApiClient call is made, so every request
        // goes to this server.
        ApiClient.HOST = "http://127.0.0.1:" + server.start(0);
    }

    @After
    public void stopServer() { server.stop(); }

    /**
     * Tries up to 200 times, sleeping 25 ms so background threads can answer and then running the
     * main looper's queued work. That is about 5 seconds plus the time spent idling. The condition
     * is checked once more after the loop, so one that becomes true on the last idle still passes.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The first text view under root whose text starts with prefix, or null. */
    static TextView find(View root, String prefix) {
        // Matches by prefix in depth-first order, hidden views included. For example, "Snow"
        // matches a label reading "Snow" but not "[ ] Snow", which needs its own prefix.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), prefix);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void enableAndSelectKeyboard() throws Exception {
        KeyboardSettingsActivity settings = Robolectric.buildActivity(KeyboardSettingsActivity.class).setup().get();
        find(settings.getWindow().getDecorView(), "Enable and select").performClick();
        // The select screen is built from the intent that the settings screen started.
        KeyboardSelectActivity screen = Robolectric.buildActivity(KeyboardSelectActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView action = screen.findViewById(ViewIds.selectActionButton);
        assertEquals(app.getString(StringRes.selectKeyboardText), action.getText().toString());

        action.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // In the system list the user enables the input method that the manifest declares.
        android.content.pm.ResolveInfo service = app.getPackageManager().queryIntentServices(
                new Intent("android.view.InputMethod"), android.content.pm.PackageManager.GET_META_DATA).get(0);
        // The first service answering the input-method action is marked enabled in the shadow
        // manager. The select screen then notices this, finishes and starts itself again.
        shadowOf((InputMethodManager) app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(
                List.of(new InputMethodInfo(app, service)));
        waitFor(screen::isFinishing);
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(KeyboardSelectActivity.class.getName(), back.getComponent().getClassName());
        screen = Robolectric.buildActivity(KeyboardSelectActivity.class, back).setup().get();
        action = screen.findViewById(ViewIds.selectActionButton);

        // In the picker the user picks it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, app.getPackageName() + "/" + SoftKeyboard.class.getName());
        // The focus change makes the screen check the default input method. Idling 600 ms of
        // main-looper time runs work posted with a delay, which starts Keyboard_Empty_Activity.
        screen.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Intent setup = shadowOf(screen).getNextStartedActivity();
        assertEquals(Keyboard_Empty_Activity.class.getName(), setup.getComponent().getClassName());
        // An OK result from that screen turns the action text into the done text, and the next tap
        // opens the theme screen.
        shadowOf(screen).receiveResult(setup, Activity.RESULT_OK, null);
        assertEquals(app.getString(StringRes.selectDoneText), action.getText().toString());

        action.performClick();
        assertEquals(NewKeyboardThemeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickThemeInTabsThenBuyStarTheme() throws Exception {
        // A saved "basic" theme gives the screen a theme in use.
        new KeyboardSettings(app).saveTheme("{\"theme_name\":\"basic\"}");
        NewKeyboardThemeActivity screen = Robolectric.buildActivity(NewKeyboardThemeActivity.class,
                new Intent(app, NewKeyboardThemeActivity.class).putExtra("IS_FROM_SETTING", true)).setup().get();
        View frame = screen.findViewById(ViewIds.frame);
        waitFor(() -> find(frame, "Snow") != null);
        find(frame, "Snow").performClick();
        // The preview panel is ready when the loading layer is gone and the panel is shown.
        waitFor(() -> screen.findViewById(ViewIds.loading_layout).getVisibility() == View.GONE && screen.findViewById(ViewIds.panel_view).getVisibility() == View.VISIBLE);
        screen.findViewById(ViewIds.downloadButton).performClick();
        // The download applies Snow, and its key text colour is #FFFFFF.
        waitFor(() -> "snow".equals(ThemeUtils.getThemeModel(app, 0).getThemeName()));
        assertEquals("#FFFFFF", ThemeUtils.getThemeModel(app, 0).getKeyTextColor());

        screen.findViewById(ViewIds.tab_star_panel).performClick();
        waitFor(() -> find(frame, "Star Blue") != null);
        find(frame, "Star Blue").performClick();
        waitFor(() -> screen.findViewById(ViewIds.loading_layout).getVisibility() == View.GONE && screen.findViewById(ViewIds.panel_view).getVisibility() == View.VISIBLE);
        screen.findViewById(ViewIds.downloadButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the purchase dialog; without points the toast reports it and Snow stays
        // applied.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "not enough points".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("snow", ThemeUtils.getThemeModel(app, 0).getThemeName());

        boolean[] charged = {false};
        // Adds 60 points to the guest user through the server's ad point route; the callback sets
        // the flag when the request succeeds.
        new ApiClient(app).request(ApiClient.HOST + "/API/ad_point.php?point=60&user_id=guest", (ok, data) -> charged[0] = ok);
        waitFor(() -> charged[0]);
        screen.findViewById(ViewIds.downloadButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "star_blue".equals(ThemeUtils.getThemeModel(app, 0).getThemeName()));
        // The second purchase goes through and leaves the guest with 10 of the points on the
        // server.
        assertEquals(10, server.pointsOf("guest"));
    }

    @Test
    public void themeScreenOpenedFromSetupReturnsToSetup() throws Exception {
        new KeyboardSettings(app).saveTheme("{\"theme_name\":\"basic\"}");
        NewKeyboardThemeActivity screen = Robolectric.buildActivity(NewKeyboardThemeActivity.class,
                new Intent(app, NewKeyboardThemeActivity.class).putExtra("IS_FROM_SETTING", false)).setup().get();
        // Opened from setup rather than settings, the action finishes this screen and starts
        // SettingSelectKeyboardActivity, passing the flag on as false.
        screen.findViewById(ViewIds.action).performClick();
        waitFor(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettingSelectKeyboardActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("IS_FROM_SETTING", true));
    }

    @Test
    public void actionOnThemeInUseKeepsIt() throws Exception {
        new KeyboardSettings(app).saveTheme("{\"theme_name\":\"snow\",\"theme_title\":\"Snow\"}");
        // The Snow directory exists before the tap, so the test can tell whether acting on the
        // theme in use removed it.
        java.io.File snow = new java.io.File(app.getFilesDir(), "THEME/snow");
        snow.mkdirs();
        NewKeyboardThemeActivity screen = openAndTapSnow();
        screen.findViewById(ViewIds.btn_select_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(snow.exists());
        assertEquals("snow", ThemeUtils.getThemeModel(app, 0).getThemeName());
    }

    @Test
    public void badColourWhileApplyingHidesLoadingLayer() throws Exception {
        // The server hands out the three-digit colour "#FFF" for the theme's keys.
        server.keyTextColor = "#FFF";
        new KeyboardSettings(app).saveTheme("{\"theme_name\":\"basic\"}");
        NewKeyboardThemeActivity screen = openAndTapSnow();
        shadowOf(Looper.getMainLooper()).idle();
        // The colour file is downloaded before the apply tap, so the apply step reads the bad
        // colour; the loading layer must still end up hidden.
        assertTrue(new java.io.File(app.getFilesDir(), "THEME/snow/theme_color.txt").exists());
        screen.findViewById(ViewIds.btn_select_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(ViewIds.loading_layout).getVisibility());
    }

    @Test
    public void themeTabsWorkWithNoThemeInUse() throws Exception {
        NewKeyboardThemeActivity screen = Robolectric.buildActivity(NewKeyboardThemeActivity.class,
                new Intent(app, NewKeyboardThemeActivity.class).putExtra("IS_FROM_SETTING", true)).setup().get();
        View frame = screen.findViewById(ViewIds.frame);
        waitFor(() -> find(frame, "Snow") != null);
        screen.findViewById(ViewIds.tab_star_panel).performClick();
        waitFor(() -> find(frame, "Star Blue") != null);
    }

    static void layout(View view) {
        // Exact measure and layout at 1080x1920 make lists bind and place their children, so rows
        // can be found and clicked.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void searchThemeAndApplyIt() throws Exception {
        ThemeSearchActivity screen = Robolectric.buildActivity(ThemeSearchActivity.class,
                new Intent(app, ThemeSearchActivity.class).putExtra("used_theme", "basic")).setup().get();
        ((TextView) screen.findViewById(R.id.search_input)).setText("bea");
        screen.findViewById(R.id.layout_search_button).performClick();
        RecyclerView results = screen.findViewById(R.id.result_recycler);
        // "bea" yields two results; the screen is laid out only once the adapter holds them.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 2);
        layout(results);
        find(results, "Beach").performClick();
        // Tapping Beach shows the action row, and its right button applies the theme.
        waitFor(() -> screen.findViewById(R.id.layout_theme_actions1).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.button_right).performClick();
        waitFor(() -> "beach".equals(ThemeUtils.getThemeModel(app, 0).getThemeName()));
    }

    @Test
    public void photoThemeFromSearchWithTransparency() throws Exception {
        ThemePhotoSearchActivity search = Robolectric.buildActivity(ThemePhotoSearchActivity.class,
                new Intent(app, ThemePhotoSearchActivity.class).putExtra("IS_FROM_SETTING", true)).setup().get();
        ((TextView) search.findViewById(ViewIds.search_theme_keyword)).setText("cat");
        search.findViewById(ViewIds.search_button).performClick();
        RecyclerView photos = search.findViewById(ViewIds.search_photo_recycler);
        // "cat" yields three photos, and tapping the first opens the photo editor.
        waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 3);
        layout(photos);
        photos.getChildAt(0).performClick();
        Intent edit = shadowOf(search).getNextStartedActivity();
        assertEquals(EditPhotoThemeActivity.class.getName(), edit.getComponent().getClassName());

        EditPhotoThemeActivity editor = Robolectric.buildActivity(EditPhotoThemeActivity.class, edit).setup().get();
        layout(editor.getWindow().getDecorView());
        com.pridabex.keyboard.common.PinchImageView preview = editor.findViewById(ViewIds.btn_img_keyboard_make);
        // Waits for the photo to load into the preview before the alpha changes.
        waitFor(() -> preview.getDrawable() != null);
        ((android.widget.SeekBar) editor.findViewById(ViewIds.seebar_img_keyboard_alpha)).setProgress(128);
        // Setting the seek bar to 128 reaches the preview's background alpha at once.
        assertEquals(128, preview.getBgAlpha());
        editor.findViewById(ViewIds.btn_edit).performClick();
        waitFor(editor::isFinishing);
        com.pridabex.keyboard.common.ThemeModel theme = ThemeUtils.getThemeModel(app, 0);
        // On failure the message shows the saved theme data. The applied theme keeps alpha 128 and
        // a background image file that exists.
        assertEquals(new KeyboardSettings(app).getThemeData(), 128, theme.getBgAlpha());
        assertTrue(new java.io.File(theme.getBackgroundImagePath()).exists());
        Intent colors = shadowOf(editor).getNextStartedActivity();
        assertEquals(EditThemeColorActivity.class.getName(), colors.getComponent().getClassName());

        EditThemeColorActivity keys = Robolectric.buildActivity(EditThemeColorActivity.class, colors).setup().get();
        layout(keys.getWindow().getDecorView());
        keys.findViewById(ViewIds.check_all_keys).performClick();
        // Two thirds across the palette is picked with all keys checked, so both the normal and
        // special key colours take it.
        int blue = pickColor(keys.findViewById(ViewIds.palette_bar), 2 / 3f);
        keys.findViewById(ViewIds.btn_save).performClick();
        assertEquals(blue, ThemeUtils.getThemeModel(app, 0).getNormalBtnColor());
        assertEquals(blue, ThemeUtils.getThemeModel(app, 0).getSpecialBtnColor());
    }

    /** Touches the palette at the fraction of its width and returns the colour under the finger. */
    static int pickColor(View palette, float fraction) {
        // For a palette 900 px wide, 1/3 gives x = 300. The touch goes down at that x, and the
        // expected colour comes from PaletteBar.colorAt with the same x and width.
        float x = palette.getWidth() * fraction;
        palette.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 1, 0));
        return com.pridabex.keyboard.common.PaletteBar.colorAt(x, palette.getWidth());
    }

    @Test
    public void keyColoursAndAlphaAreSaved() {
        SettingButtonColorActivity screen = Robolectric.buildActivity(SettingButtonColorActivity.class,
                new Intent(app, SettingButtonColorActivity.class).putExtra("IS_FROM_SETTING", true)).setup().get();
        layout(screen.getWindow().getDecorView());
        screen.findViewById(ViewIds.normal_key_check).performClick();
        // With only normal keys checked, the picked colour shows on the preview keyboard and is
        // saved as the normal key colour on confirm.
        int green = pickColor(screen.findViewById(ViewIds.palette_bar), 1 / 3f);
        LatinKeyboardView preview = screen.findViewById(ViewIds.keyboard_view);
        assertEquals(green, preview.getKeyColor());
        screen.findViewById(ViewIds.confirm_button).performClick();
        assertEquals(green, ThemeUtils.getThemeModel(app, 0).getNormalBtnColor());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pickThemeInCategoryScreen() throws Exception {
        Robolectric.buildActivity(KeyboardSettingsActivity.class).setup();
        KeyboardNewThemeActivity screen = Robolectric.buildActivity(KeyboardNewThemeActivity.class,
                new Intent(app, KeyboardNewThemeActivity.class).putExtra("IS_FROM_SETTING", true)).setup().get();
        RecyclerView list = screen.findViewById(ViewIds.themeRecyclerView);
        // The category list holds four themes; Beach is tapped after layout, and its apply button
        // appears once the background is in place.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        layout(list);
        find(list, "Beach").performClick();
        waitFor(() -> screen.findViewById(ViewIds.applyButton).getVisibility() == View.VISIBLE);
        assertTrue(ThemeUtils.getThemeModel(app, 0).getBackgroundImagePath().endsWith("THEME/beach/aikbd_img_keyboard_bg.png"));
    }

    @Test
    public void categoryScreenOpensBeforeAnyThemeIsDownloaded() throws Exception {
        // Starts with no THEME directory, and the list must still load its four items.
        assertFalse(new java.io.File(app.getFilesDir(), "THEME").exists());
        KeyboardNewThemeActivity screen = Robolectric.buildActivity(KeyboardNewThemeActivity.class,
                new Intent(app, KeyboardNewThemeActivity.class).putExtra("IS_FROM_SETTING", true)).setup().get();
        RecyclerView list = screen.findViewById(ViewIds.themeRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void photoEditorWithoutPhotoCloses() {
        // Only create() runs; without a photo the editor finishes during creation, and destroy()
        // ends it.
        org.robolectric.android.controller.ActivityController<EditPhotoThemeActivity> editor = Robolectric.buildActivity(EditPhotoThemeActivity.class,
                new Intent(app, EditPhotoThemeActivity.class).putExtra("IS_FROM_SETTING", true)).create();
        assertTrue(editor.get().isFinishing());
        editor.destroy();
    }

    @Test
    public void pickThemeInListScreen() throws Exception {
        Robolectric.buildActivity(KeyboardSettingsActivity.class).setup();
        KeyboardThemeActivity screen = Robolectric.buildActivity(KeyboardThemeActivity.class,
                new Intent(app, KeyboardThemeActivity.class).putExtra("IS_FROM_SETTING", true)).setup().get();
        android.widget.GridView grid = screen.findViewById(ViewIds.content_container).findViewById(ViewIds.theme_grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        // Grid position 1 is Beach; clicking it makes Beach's background path the applied one.
        grid.performItemClick(null, 1, 1);
        waitFor(() -> ThemeUtils.getThemeModel(app, 0).getBackgroundImagePath().endsWith("THEME/beach/aikbd_img_keyboard_bg.png"));
    }

    @Test
    public void setupPhotoBackgroundThenKeyColours() throws Exception {
        // The photo comes from the server by URL; the other fields of the parameters are null and
        // -1.
        Intent intent = new Intent(app, SettingSelectThemeActivity.class).putExtra("IS_FROM_SETTING", false)
                .putExtra("IMAGE_URL", new com.pridabex.keyboard.common.PhotoEditParams(ApiClient.HOST + "/photo/sky1.png", null, null, -1));
        SettingSelectThemeActivity screen = Robolectric.buildActivity(SettingSelectThemeActivity.class, intent).setup().get();
        layout(screen.getWindow().getDecorView());
        com.pridabex.keyboard.common.PinchImageView photo = screen.findViewById(ViewIds.screenshot_view);
        waitFor(() -> photo.getDrawable() != null);
        ((android.widget.SeekBar) screen.findViewById(ViewIds.alpha_seek_bar)).setProgress(100);
        // Saving with alpha 100 finishes the screen and starts the key colour screen.
        screen.findViewById(ViewIds.btn_next).performClick();
        waitFor(screen::isFinishing);
        assertEquals(100, ThemeUtils.getThemeModel(app, 0).getBgAlpha());
        assertEquals(SettingButtonColorActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Types the word, taps search on release, and opens the first photo found. */
    /** Opens the theme screen from the settings, runs its tasks in place and taps the Snow row. */
    private NewKeyboardThemeActivity openAndTapSnow() throws Exception {
        NewKeyboardThemeActivity screen = Robolectric.buildActivity(NewKeyboardThemeActivity.class,
                new Intent(app, NewKeyboardThemeActivity.class).putExtra("IS_FROM_SETTING", true)).setup().get();
        View frame = screen.findViewById(ViewIds.frame);
        waitFor(() -> find(frame, "Snow") != null);
        // Paused AsyncTasks now run in place on the calling thread, so the Snow tap's work
        // finishes inside performClick. This stays so for the rest of the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        find(frame, "Snow").performClick();
        return screen;
    }

    /**
     * Types the word, sends a bare ACTION_UP to the search button, waits for three photos in the
     * container's first RecyclerView, lays it out and taps the first photo. The photo editor must
     * be the activity started.
     */
    private void searchPhotoIn(Activity screen, int edit, int button, String word) throws Exception {
        ((TextView) screen.findViewById(edit)).setText(word);
        screen.findViewById(button).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        ViewGroup results = screen.findViewById(ViewIds.fragmentContainer);
        waitFor(() -> results.getChildCount() > 0 && results.getChildAt(0) instanceof RecyclerView
                && ((RecyclerView) results.getChildAt(0)).getAdapter().getItemCount() == 3);
        layout(results);
        ((RecyclerView) results.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(EditPhotoThemeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoScreensSearchAndRememberWords() throws Exception {
        Intent fromSetting = new Intent().putExtra("IS_FROM_SETTING", true);
        // Both screens are opened from settings. "sky" is searched first and "sea" second, and the
        // history lists the most recent word first.
        searchPhotoIn(Robolectric.buildActivity(PhotoThemeActivity.class, new Intent(fromSetting).setClass(app, PhotoThemeActivity.class)).setup().get(),
                ViewIds.photo_theme_edit, ViewIds.photo_theme_search_btn, "sky");
        searchPhotoIn(Robolectric.buildActivity(KeyboardNewPhotoThemeActivity.class, new Intent(fromSetting).setClass(app, KeyboardNewPhotoThemeActivity.class)).setup().get(),
                ViewIds.searchEdit, ViewIds.searchButton, "sea");
        assertEquals(List.of("sea", "sky"), history.SearchHistory.getInstance(app).getKeywords());
    }

    @Test
    public void myThemesAreDeletedOnTheServer() throws Exception {
        boolean[] registered = {false};
        // Registers theme 1 as this user's theme on the server; the flag is set when the request
        // succeeds.
        new ApiClient(app).registerMyTheme("1", (ok, data) -> registered[0] = ok);
        waitFor(() -> registered[0]);
        new KeyboardSettings(app).saveTheme("{\"theme_name\":\"basic\"}");
        NewKeyboardThemeActivity screen = Robolectric.buildActivity(NewKeyboardThemeActivity.class,
                new Intent(app, NewKeyboardThemeActivity.class).putExtra("IS_FROM_SETTING", true)).setup().get();
        View frame = screen.findViewById(ViewIds.frame);
        waitFor(() -> find(frame, "Snow") != null);
        screen.findViewById(ViewIds.tab_edit_panel).performClick();
        // The edit tab lists only the registered theme, so Snow is shown and Beach is not.
        waitFor(() -> find(frame, "Snow") != null && find(frame, "Beach") == null);
        screen.findViewById(ViewIds.select).performClick();
        // In select mode a row's label starts with "[ ] ", and tapping it checks that theme.
        find(frame, "[ ] Snow").performClick();
        assertEquals("1개 테마 삭제", ((TextView) screen.findViewById(ViewIds.delete_count)).getText().toString());
        // Tapping the counter deletes the checked theme on the server; the row disappears and a
        // toast confirms it.
        screen.findViewById(ViewIds.delete_count).performClick();
        waitFor(() -> find(frame, "Snow") == null);
        waitFor(() -> "1개의 테마를 삭제하였습니다.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
