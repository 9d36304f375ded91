/*
 * Gives Java callers constants for the keyboard screens' layout resources, one field per resource
 * with no aliases.
 */
package res;

import com.ixretor.whosfanglobal.R;

/** Layouts of the keyboard screens. */
public final class LayoutIds {
    /**
     * The first three camel-case names map to snake-case resources, so activityKeyboardNewTheme is
     * R.layout.activity_keyboard_new_theme; the rest keep the resource name.
     */
    public static final int activityKeyboardNewTheme = R.layout.activity_keyboard_new_theme;
    public static final int activityKeyboardSelect = R.layout.activity_keyboard_select;
    public static final int activityNewPhotoTheme = R.layout.activity_new_photo_theme;
    public static final int activity_button_color = R.layout.activity_button_color;
    public static final int activity_edit_memo = R.layout.activity_edit_memo;
    public static final int activity_edit_photo_theme = R.layout.activity_edit_photo_theme;
    public static final int activity_edit_theme_color = R.layout.activity_edit_theme_color;
    public static final int activity_fav_select = R.layout.activity_fav_select;
    public static final int activity_keyboard_etc_setting = R.layout.activity_keyboard_etc_setting;
    public static final int activity_keyboard_size = R.layout.activity_keyboard_size;
    public static final int activity_keyboard_theme = R.layout.activity_keyboard_theme;
    /**
     * activity_keyboard_theme and activity_keyboard_theme2 are separate layouts, not aliases.
     */
    public static final int activity_keyboard_theme2 = R.layout.activity_keyboard_theme2;
    public static final int activity_last_set = R.layout.activity_last_set;
    public static final int activity_photo_theme_activity = R.layout.activity_photo_theme_activity;
    /**
     * activity_photo_theme_search and layout_theme_search are different resources despite their
     * similar names.
     */
    public static final int activity_photo_theme_search = R.layout.activity_photo_theme_search;
    public static final int activity_popup_webview = R.layout.activity_popup_webview;
    public static final int activity_setting_select_theme = R.layout.activity_setting_select_theme;
    /**
     * The two layout_ resources are the only entries without the activity prefix.
     */
    public static final int layout_theme_list = R.layout.layout_theme_list;
    public static final int layout_theme_search = R.layout.layout_theme_search;
}
