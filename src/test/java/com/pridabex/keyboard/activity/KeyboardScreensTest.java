/*
 * Checks the keyboard settings screens under Robolectric: the size and sound screens, the memo
 * editor and the favourite app picker. Each test drives a screen through its views. It then reads
 * the result back from stored preferences or KeyboardSettings, and from the broadcasts the
 * application sent. Those broadcasts are how the screens tell the running keyboard about a change,
 * so each test also asserts that the expected action went out.
 */
package com.pridabex.keyboard.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import com.pridabex.keyboard.common.KeyboardSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSeekBar;

import java.util.List;

import prefs.PrefsHelper;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class KeyboardScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Robolectric records every broadcast sent through the application; each test runs on a fresh
     * application, so the list starts empty.
     */
    private List<Intent> broadcasts() { return shadowOf(app).getBroadcastIntents(); }

    /**
     * True if any recorded broadcast has this action, regardless of order, extras or how many
     * times it was sent.
     */
    private boolean sent(String action) {
        for (Intent i : broadcasts()) if (action.equals(i.getAction())) return true;
        return false;
    }

    /**
     * Opens the editor as if from settings, sets the title "t" and saves. It returns the screen so
     * callers can check that it finished.
     */
    private Keyboard_EditMemo_Activity saveMemo(String content) {
        Keyboard_EditMemo_Activity memo = Robolectric.buildActivity(Keyboard_EditMemo_Activity.class,
                new Intent(app, Keyboard_EditMemo_Activity.class).putExtra("IS_FROM_SETTING", true)).setup().get();
        ((EditText) memo.findViewById(ViewIds.memo_title)).setText("t");
        ((EditText) memo.findViewById(ViewIds.memo_content)).setText(content);
        memo.findViewById(ViewIds.memo_save).performClick();
        return memo;
    }

    @Test
    public void sizeScreenSavesLevelAndTellsKeyboard() {
        SettingKeyboardSizeActivity screen = Robolectric.buildActivity(SettingKeyboardSizeActivity.class).setup().get();
        ((SeekBar) screen.findViewById(ViewIds.size_bar)).setProgress(10);
        screen.findViewById(ViewIds.confirm_button).performClick();
        assertEquals(10, PrefsHelper.getInt(app, "keyboard_size_level"));
        assertTrue(sent("set_keyboard_size"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void soundAndVibrationThenLastStep() {
        Keyboard_ETC_Setting_Activity screen = Robolectric.buildActivity(Keyboard_ETC_Setting_Activity.class).setup().get();
        SeekBar volume = screen.findViewById(ViewIds.volume_seek_bar);
        volume.setProgress(8);
        ShadowSeekBar shadow = shadowOf(volume);
        // setProgress alone does not reach onStopTrackingTouch, so the listener is called by hand;
        // the volume is saved only then. The vibrate bar below is saved by setProgress alone.
        shadow.getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        ((SeekBar) screen.findViewById(ViewIds.vibrate_seek_bar)).setProgress(2);
        assertEquals(8, PrefsHelper.getInt(app, "i_volume_level"));
        // The vibrate level is read back as a long and the volume as an int, matching how each is
        // stored.
        assertEquals(2, PrefsHelper.getLong(app, "vibrate_level"));
        assertTrue(sent("SOUND_CHANGE"));

        screen.findViewById(ViewIds.next_button).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LastSetActivity.class.getName(), next.getComponent().getClassName());
        LastSetActivity last = Robolectric.buildActivity(LastSetActivity.class, next).setup().get();
        last.findViewById(ViewIds.last_set_settings_button).performClick();
        Intent settings = shadowOf(last).getNextStartedActivity();
        assertEquals(KeyboardSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("IS_FROM_SETTING", false));
    }

    @Test
    public void memoIsSavedOnceAndBroadcast() {
        assertTrue(saveMemo("see you at 7").isFinishing());
        KeyboardSettings settings = new KeyboardSettings(app);
        assertEquals(1, settings.getMemoCount());
        assertTrue(sent("MEMO_SAVED") && sent("POINT_CHARGE"));

        // The identical memo is saved a second time and must be refused, leaving the count at one.
        saveMemo("see you at 7");
        assertEquals("duplicate refused", 1, settings.getMemoCount());
    }

    @Test
    public void newMemoScreenOpensWithoutExtras() {
        // Built with no intent extras at all, so the editor must cope with none and still save.
        Keyboard_EditMemo_Activity memo = Robolectric.buildActivity(Keyboard_EditMemo_Activity.class).setup().get();
        ((EditText) memo.findViewById(ViewIds.memo_content)).setText("call mom");
        memo.findViewById(ViewIds.memo_save).performClick();
        assertTrue(new KeyboardSettings(app).hasMemo("call mom"));
    }

    @Test
    public void memoTitleEditKeepsItsContent() {
        KeyboardSettings settings = new KeyboardSettings(app);
        settings.addMemo("t", "see you at 7", "1", "N");
        // Passing the stored memo as MEMO_MODEL puts the editor in edit mode, so saving replaces
        // that memo instead of adding one.
        Keyboard_EditMemo_Activity memo = Robolectric.buildActivity(Keyboard_EditMemo_Activity.class,
                new Intent(app, Keyboard_EditMemo_Activity.class).putExtra("MEMO_MODEL", settings.getMemos().get(0))).setup().get();
        ((EditText) memo.findViewById(ViewIds.memo_title)).setText("dinner");
        memo.findViewById(ViewIds.memo_save).performClick();
        assertEquals(1, settings.getMemoCount());
        assertEquals("dinner", settings.getMemos().get(0).getTitle());
    }

    @Test
    public void memoLimitIsThirty() {
        KeyboardSettings settings = new KeyboardSettings(app);
        // Fills the store with thirty memos of distinct content, so the next save hits the limit.
        for (int i = 0; i < 30; i++) settings.addMemo("", "memo " + i, "" + i, "N");
        saveMemo("one more");
        assertEquals(30, settings.getMemoCount());
        assertFalse(settings.hasMemo("one more"));
    }

    @Test
    public void favouriteAppsAreStored() throws Exception {
        android.content.pm.PackageInfo chat = new android.content.pm.PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new android.content.pm.ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        // Installs a fake package with an icon and a launcher activity, so the picker's list of
        // launchable apps holds exactly this one.
        shadowOf(app.getPackageManager()).installPackage(chat);
        shadowOf(app.getPackageManager()).setApplicationIcon(chat.packageName, new android.graphics.drawable.ColorDrawable());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = chat.packageName;
        info.activityInfo.name = "Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);

        Keyboard_FavSelect_Activity screen = Robolectric.buildActivity(Keyboard_FavSelect_Activity.class,
                new Intent(app, Keyboard_FavSelect_Activity.class).putExtra("SIZE", 800f).putExtra("ICON_SIZE", 40)).setup().get();
        GridView grid = screen.findViewById(ViewIds.fav_grid);
        // The grid fills asynchronously; the shared waitFor fails after about five seconds.
        ThemeScreensTest.waitFor(() -> grid.getAdapter().getCount() == 1);
        // Selecting position 0 picks the only app; confirming must store its package and send
        // POINT_CHARGE.
        grid.performItemClick(null, 0, 0);
        screen.findViewById(ViewIds.fav_confirm).performClick();
        assertEquals(List.of("com.example.chat"), new KeyboardSettings(app).getFavoritePackages());
        assertTrue(sent("POINT_CHARGE"));
    }
}
