/*
 * A read-only view over a theme JSONObject through three lookups: str returns the raw string or a
 * default, num parses an integer or falls back to a default, and path turns an image value into a
 * full path. Every getter is one of these with a fixed key and default, so missing or malformed
 * values never throw. Many getters are aliases reading the same key, such as bgimg, shift_img,
 * space_img, enter_img and the nor_btn and sp_btn image keys, so those aliases always agree.
 */
package com.pridabex.keyboard.common;

import org.json.JSONObject;

import java.io.File;

/**
 * A theme read from its JSON: colours ("#RRGGBB"), alphas (0..255), key colours (ints) and images.
 * Image values are file names in the theme folder ("dir") or absolute paths; a missing value reads as "".
 */
public class ThemeModel {
    /**
     * Kept as given, not copied. getJson hands out this same object, so changes made through it
     * alter every later read.
     */
    private final JSONObject json;

    public ThemeModel(JSONObject json) { this.json = json; }

    public JSONObject getJson() { return json; }

    /**
     * optString also turns a non-string value into its text, so a JSON number 5 reads as "5".
     */
    private String str(String key, String def) { return json.optString(key, def); }

    private int num(String key, int def) {
        try {
            // Reads the value as text, trims it and parses it. " 128 " gives 128 and a JSON number
            // 200 gives 200, while "ff", "1.5", "#FFFFFF" or "" fall back to def. Negative values
            // parse normally.
            return Integer.parseInt(json.optString(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private String path(String key) {
        String value = json.optString(key, "");
        // An empty value stays empty, and a value with a leading separator is taken as an absolute
        // path and used as it is.
        if (value.isEmpty() || value.startsWith(File.separator)) return value;
        // Otherwise dir and the name are joined: dir ".../THEME/Default" with "key.png" gives
        // ".../THEME/Default/key.png". With no dir the result is "/key.png".
        return json.optString("dir", "") + File.separator + value;
    }

    public String getAccentImage() { return path("accent_image"); }
    /**
     * true reads background_on and false reads background. The same "_on" suffix pattern drives
     * every boolean image getter below.
     */
    public String getBackground(boolean on) { return path("background" + (on ? "_on" : "")); }
    /**
     * Defaults to 255, fully opaque, when bg_alpha is missing or not an integer. getBgAlpha reads
     * the same key.
     */
    public int getBackgroundAlpha() { return num("bg_alpha", 255); }
    /**
     * bgimg backs six getters (getBackgroundImage, getBackgroundImagePath, getBackgroundPath,
     * getBgImage, getBgImageFile and getKeyboardBackgroundPath), so they always return the same
     * path.
     */
    public String getBackgroundImage() { return path("bgimg"); }
    public String getBackgroundImagePath() { return path("bgimg"); }
    public String getBackgroundPath() { return path("bgimg"); }
    public String getBarIcon1() { return path("bar_icon1"); }
    public String getBarIcon2() { return path("bar_icon2"); }
    public String getBarIcon3(boolean on) { return path("bar_icon3" + (on ? "_on" : "")); }
    /**
     * The index is appended to the key with no separator, so index 2 reads bar_icon52.
     */
    public String getBarIcon5(int index) { return path("bar_icon5" + index); }
    public String getBarIcon6() { return path("bar_icon6"); }
    public int getBgAlpha() { return num("bg_alpha", 255); }
    public String getBgImage() { return path("bgimg"); }
    public String getBgImageFile() { return path("bgimg"); }
    /**
     * bgoriginimg is a separate key from bgimg. getOriginBackgroundImage reads it too.
     */
    public String getBgOriginImage() { return path("bgoriginimg"); }
    /**
     * Colour getters return the stored text without parsing it. The default is "#FFFFFF", or
     * "#222222" for the text colours.
     */
    public String getBottomIconBorderColor() { return str("bottom_icon_border_color", "#FFFFFF"); }
    public String getBottomIconColor() { return str("bottom_icon_color", "#FFFFFF"); }
    public String getBottomImage() { return path("bottom_image"); }
    public String getBottomLine() { return path("bot_line"); }
    public String getBottomTabColor() { return str("bottom_tab_color", "#FFFFFF"); }
    /**
     * Same plain appending: index 0 reads button_image0 and index 12 reads button_image12.
     */
    public String getButtonImage(int index) { return path("button_image" + index); }
    public String getCallKeyTextColor() { return str("call_key_text_color", "#222222"); }
    public String getCallTabColor() { return str("call_tab_color", "#FFFFFF"); }
    public String getCandidateTextColor() { return str("candidate_text_color", "#222222"); }
    public String getCapsLockKeyImage() { return path("caps_lock_key_image"); }
    public String getCashbagIcon() { return path("cashbag_icon"); }
    public String getCloseIcon(boolean on) { return path("close_icon" + (on ? "_on" : "")); }
    /**
     * getDarkImageDown, getDarkKeyPressedImageFile and getSpecialKeyPressedImage all read
     * sp_btn_pre_i. The matching normal getters all read sp_btn_nor_i.
     */
    public String getDarkImageDown() { return path("sp_btn_pre_i"); }
    public String getDarkImageUp() { return path("sp_btn_nor_i"); }
    /**
     * Shares sp_key_alpha with getSpecialKeyAlpha. The default is 255.
     */
    public int getDarkKeyAlpha() { return num("sp_key_alpha", 255); }
    public String getDarkKeyImageFile() { return path("sp_btn_nor_i"); }
    /**
     * Unlike getDarkKeyImageFile, this reads its own key, dark_key_image_name, so the two can
     * differ.
     */
    public String getDarkKeyImageName() { return path("dark_key_image_name"); }
    public String getDarkKeyPressedImageFile() { return path("sp_btn_pre_i"); }
    public String getDarkKeyPressedImageName() { return path("dark_key_pressed_image_name"); }
    public String getDealIcon(int index) { return path("deal_icon" + index); }
    /**
     * key_del backs both delete key getters.
     */
    public String getDeleteKeyImage() { return path("key_del"); }
    public String getDeleteKeyImageFile() { return path("key_del"); }
    public String getEmojiIcon() { return path("emoji_icon"); }
    /**
     * emoji_img backs getEmojiImage and getEmojiKeyImage. emoji_icon is a different key.
     */
    public String getEmojiImage() { return path("emoji_img"); }
    public String getEmojiKeyImage() { return path("emoji_img"); }
    public String getEndColor() { return str("end_color", "#FFFFFF"); }
    /**
     * enter_img backs three getters. enter_key_normal_image and enter_key_pressed_image are
     * separate keys.
     */
    public String getEnterImage() { return path("enter_img"); }
    public String getEnterKeyImage() { return path("enter_img"); }
    public String getEnterKeyImageFile() { return path("enter_img"); }
    public String getEnterKeyNormalImage() { return path("enter_key_normal_image"); }
    public String getEnterKeyPressedImage() { return path("enter_key_pressed_image"); }
    public String getEventIcon(boolean on) { return path("event_icon" + (on ? "_on" : "")); }
    public String getFavoriteOffImage() { return path("fav_memo_off"); }
    public String getFavoriteOnImage() { return path("fav_memo_on"); }
    public String getFooterImage() { return path("footer_image"); }
    public String getGradientEndColor() { return str("gradient_end_color", "#FFFFFF"); }
    public String getGradientStartColor() { return str("gradient_start_color", "#FFFFFF"); }
    public String getGrammarIcon(int index) { return path("grammar_icon" + index); }
    public String getHeaderBarColor() { return str("header_bar_color", "#FFFFFF"); }
    public String getHeaderColor() { return str("header_color", "#FFFFFF"); }
    public String getHeaderImage() { return path("header_image"); }
    public String getHomepageIcon() { return path("homepage_icon"); }
    public String getKeyIconImage() { return path("key_icon_image"); }
    public String getKeyImage(int index) { return path("key_image" + index); }
    /**
     * nor_btn_nor_i backs getKeyImageFile, getNormalImageUp and getNormalKeyImage. nor_btn_pre_i
     * backs the three pressed counterparts.
     */
    public String getKeyImageFile() { return path("nor_btn_nor_i"); }
    public String getKeyImageName() { return path("key_image_name"); }
    public String getKeyPressedImageFile() { return path("nor_btn_pre_i"); }
    public String getKeyPressedImageName() { return path("key_pressed_image_name"); }
    /**
     * The key name is key_text, not key_text_color.
     */
    public String getKeyTextColor() { return str("key_text", "#222222"); }
    public String getKeyboardBackgroundPath() { return path("bgimg"); }
    public String getKeyboardIcon(int index) { return path("keyboard_icon" + index); }
    public String getLangKeyImage() { return path("key_lang"); }
    public String getLanguageIcon() { return path("language_icon"); }
    public String getLanguageKeyImage() { return path("language_key_image"); }
    public String getLineColor() { return str("line_color", "#FFFFFF"); }
    public String getLogoIcon() { return path("logo_icon"); }
    public String getMemoIcon() { return path("memo_icon"); }
    public String getMenuIcon() { return path("menu_icon"); }
    public String getMenuImage() { return path("menu_image"); }
    /**
     * false reads the plain menu_image key, so getMenuImage(false) equals getMenuImage().
     */
    public String getMenuImage(boolean on) { return path("menu_image" + (on ? "_on" : "")); }
    /**
     * Int colours go through num and default to 0, so a "#RRGGBB" string stored here reads as 0,
     * not as a colour.
     */
    public int getNormalBtnColor() { return num("nor_btn_color", 0); }
    public String getNormalColor() { return str("normal_color", "#FFFFFF"); }
    public String getNormalImageDown() { return path("nor_btn_pre_i"); }
    public String getNormalImageUp() { return path("nor_btn_nor_i"); }
    /**
     * nor_key_alpha defaults to 255 when it is missing or malformed.
     */
    public int getNormalKeyAlpha() { return num("nor_key_alpha", 255); }
    public int getNormalKeyColor() { return num("normal_key_color", 0); }
    public String getNormalKeyImage() { return path("nor_btn_nor_i"); }
    public String getNormalKeyPressedImage() { return path("nor_btn_pre_i"); }
    public String getOriginBackgroundImage() { return path("bgoriginimg"); }
    public String getPersonalizationIcon() { return path("personalization_icon"); }
    public String getPressColor() { return str("press_color", "#FFFFFF"); }
    public String getPressedKeyImage() { return path("pressed_key_image"); }
    public String getPreviewBackgroundImage() { return path("preview_background_image"); }
    public String getPreviewImage(int index) { return path("preview_image" + index); }
    public String getPreviewLogoImage() { return path("preview_logo_image"); }
    public String getPreviewSpaceImage(boolean on) { return path("preview_space_image" + (on ? "_on" : "")); }
    public String getPreviewTabBackgroundImage() { return path("preview_tab_background_image"); }
    public String getPreviewTabBarImage(int index) { return path("preview_tab_bar_image" + index); }
    public String getPrimaryColor() { return str("primary_color", "#FFFFFF"); }
    public String getRecentItemIcon(boolean on) { return path("recent_item_icon" + (on ? "_on" : "")); }
    public String getRecommendIcon() { return path("recommend_icon"); }
    public String getSearchEnterImage() { return path("key_search_enter"); }
    public String getSearchIcon() { return path("search_icon"); }
    public String getSearchKeyImage() { return path("search_key_image"); }
    public String getSecondaryColor() { return str("secondary_color", "#FFFFFF"); }
    public String getSettingIcon() { return path("setting_icon"); }
    /**
     * shift_img backs three getters. shift_img_1 and shift_img_2 are separate keys that use an
     * underscore, unlike the indexed getters.
     */
    public String getShiftImage() { return path("shift_img"); }
    public String getShiftImage1() { return path("shift_img_1"); }
    public String getShiftImage2() { return path("shift_img_2"); }
    public String getShiftKeyImage() { return path("shift_img"); }
    public String getShiftKeyImageFile() { return path("shift_img"); }
    public String getShiftLockKeyImage() { return path("shift_lock_key_image"); }
    public String getShiftOnKeyImage() { return path("shift_on_key_image"); }
    public String getSideImage() { return path("side_image"); }
    /**
     * false reads the plain side_image key, so it matches getSideImage().
     */
    public String getSideImage(boolean on) { return path("side_image" + (on ? "_on" : "")); }
    /**
     * space_img backs three getters. space_key_normal_image and space_key_pressed_image are
     * separate keys.
     */
    public String getSpaceImage() { return path("space_img"); }
    public String getSpaceKeyImage() { return path("space_img"); }
    public String getSpaceKeyImageFile() { return path("space_img"); }
    public String getSpaceKeyNormalImage() { return path("space_key_normal_image"); }
    public String getSpaceKeyPressedImage() { return path("space_key_pressed_image"); }
    /**
     * sp_btn_color and special_key_color are separate int keys, and both default to 0.
     */
    public int getSpecialBtnColor() { return num("sp_btn_color", 0); }
    public int getSpecialKeyAlpha() { return num("sp_key_alpha", 255); }
    public int getSpecialKeyColor() { return num("special_key_color", 0); }
    public String getSpecialKeyImage() { return path("sp_btn_nor_i"); }
    public String getSpecialKeyNormalImage() { return path("special_key_normal_image"); }
    public String getSpecialKeyPressedImage() { return path("sp_btn_pre_i"); }
    public String getSpecialKeyTextColor() { return str("special_key_text_color", "#222222"); }
    public String getStartColor() { return str("start_color", "#FFFFFF"); }
    public String getSymbolKeyImage() { return path("key_symbol"); }
    public String getTabColor() { return str("tab_color", "#FFFFFF"); }
    /**
     * Overloads differ: true reads tab_image_on, false reads tab_image, and the int overload with
     * 1 reads tab_image1.
     */
    public String getTabImage(boolean on) { return path("tab_image" + (on ? "_on" : "")); }
    public String getTabImage(int index) { return path("tab_image" + index); }
    /**
     * tab_off and tab_on are plain colour strings, both defaulting to white.
     */
    public String getTabOffColor() { return str("tab_off", "#FFFFFF"); }
    public String getTabOnColor() { return str("tab_on", "#FFFFFF"); }
    public String getTabPressedColor() { return str("tab_pressed_color", "#FFFFFF"); }
    public String getTextColor() { return str("text_color", "#222222"); }
    public String getThemeIcon() { return path("theme_icon"); }
    /**
     * Name and title default to "" rather than a colour, so a theme without them reads as empty
     * text.
     */
    public String getThemeName() { return str("theme_name", ""); }
    public String getThemeTitle() { return str("theme_title", ""); }
    public String getTopBarColor() { return str("top_bar_color", "#FFFFFF"); }
    public String getTopImage() { return path("top_image"); }
    public String getTopLine() { return path("top_line"); }
}
