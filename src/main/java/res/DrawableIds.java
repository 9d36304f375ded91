/*
 * Gives Java callers constants for the keyboard screens' drawables, one field per resource; most
 * names match their R.drawable entry.
 */
package res;

import com.ixretor.whosfanglobal.R;

/** Drawables of the keyboard screens. */
public final class DrawableIds {
    /**
     * The three theme icons each come as a plain and an _on form, which are two separate
     * resources.
     */
    public static final int aikbd_theme_edit_icon = R.drawable.aikbd_theme_edit_icon;
    public static final int aikbd_theme_edit_icon_on = R.drawable.aikbd_theme_edit_icon_on;
    public static final int aikbd_theme_keyboard_icon = R.drawable.aikbd_theme_keyboard_icon;
    public static final int aikbd_theme_keyboard_icon_on = R.drawable.aikbd_theme_keyboard_icon_on;
    public static final int aikbd_theme_star_icon = R.drawable.aikbd_theme_star_icon;
    public static final int aikbd_theme_star_icon_on = R.drawable.aikbd_theme_star_icon_on;
    public static final int bar_icon_4 = R.drawable.bar_icon_4;
    /**
     * These four camel-case names map to snake-case resources: categoryBackground is
     * R.drawable.category_background, and so on through categoryTextColor.
     */
    public static final int categoryBackground = R.drawable.category_background;
    public static final int categoryNormalBackground = R.drawable.category_normal_background;
    public static final int categorySelectedBackground = R.drawable.category_selected_background;
    /**
     * A drawable resource despite its colour-like name; ColorRes holds the colour ids of the
     * category text.
     */
    public static final int categoryTextColor = R.drawable.category_text_color;
    public static final int corner_image = R.drawable.corner_image;
    public static final int ic_favorite = R.drawable.ic_favorite;
    public static final int keyboard_icon = R.drawable.keyboard_icon;
    public static final int keyboard_logo = R.drawable.keyboard_logo;
    public static final int last_set_background = R.drawable.last_set_background;
    /**
     * memo_favorite_off and memo_favorite_on, like shift_down and shift_up, are separate
     * resources, not one drawable.
     */
    public static final int memo_favorite_off = R.drawable.memo_favorite_off;
    public static final int memo_favorite_on = R.drawable.memo_favorite_on;
    public static final int menu_drawer = R.drawable.menu_drawer;
    public static final int setting_icon = R.drawable.setting_icon;
    public static final int shift_down = R.drawable.shift_down;
    public static final int shift_up = R.drawable.shift_up;
    /**
     * Also renamed: themeIcon is R.drawable.theme_icon.
     */
    public static final int themeIcon = R.drawable.theme_icon;
}
