package com.pridabex.keyboard.common;

import org.json.JSONObject;

import java.io.File;

/**
 * A theme read from its JSON: colours ("#RRGGBB"), alphas (0..255), key colours (ints) and images.
 * Image values are file names in the theme folder ("dir") or absolute paths; a missing value reads as "".
 */
public class ThemeModel {
    private final JSONObject json;

    public ThemeModel(JSONObject json) { this.json = json; }

    public JSONObject getJson() { return json; }

    private String str(String key, String def) { return json.optString(key, def); }

    private int num(String key, int def) {
        try {
            return Integer.parseInt(json.optString(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private String path(String key) {
        String value = json.optString(key, "");
        if (value.isEmpty() || value.startsWith(File.separator)) return value;
        return json.optString("dir", "") + File.separator + value;
    }

    public int getBackgroundAlpha() { return num("bg_alpha", 255); }
    public String getBackgroundImagePath() { return path("bgimg"); }
    public String getBackgroundPath() { return path("background_path"); }
    public int getBgAlpha() { return num("bg_alpha", 255); }
    public String getCloseIcon(boolean on) { return path("close_icon" + (on ? "_on" : "")); }
    public String getDarkImageDown() { return path("dark_image_down"); }
    public String getDarkImageUp() { return path("dark_image_up"); }
    public int getDarkKeyAlpha() { return num("sp_key_alpha", 255); }
    public String getEndColor() { return str("end_color", "#FFFFFF"); }
    public String getFavoriteOffImage() { return path("favorite_off_image"); }
    public String getFavoriteOnImage() { return path("favorite_on_image"); }
    public String getFooterImage() { return path("footer_image"); }
    public String getKeyboardBackgroundPath() { return path("keyboard_background_path"); }
    public String getKeyboardIcon(int index) { return path("keyboard_icon" + index); }
    public String getLanguageIcon() { return path("language_icon"); }
    public String getLineColor() { return str("line_color", "#FFFFFF"); }
    public String getMenuIcon() { return path("menu_icon"); }
    public String getMenuImage(boolean on) { return path("menu_image" + (on ? "_on" : "")); }
    public int getNormalBtnColor() { return num("nor_btn_color", 0); }
    public String getNormalImageDown() { return path("normal_image_down"); }
    public String getNormalImageUp() { return path("normal_image_up"); }
    public int getNormalKeyAlpha() { return num("nor_key_alpha", 255); }
    public String getPrimaryColor() { return str("primary_color", "#FFFFFF"); }
    public String getSecondaryColor() { return str("secondary_color", "#FFFFFF"); }
    public String getSideImage() { return path("side_image"); }
    public int getSpecialBtnColor() { return num("sp_btn_color", 0); }
    public String getStartColor() { return str("start_color", "#FFFFFF"); }
    public String getTabImage(int index) { return path("tab_image" + index); }
    public String getTextColor() { return str("text_color", "#222222"); }
    public String getThemeIcon() { return path("theme_icon"); }
    public String getThemeName() { return str("name", ""); }
    public String getTopImage() { return path("top_image"); }
}
