/*
 * Pairs a raw JSON reply with a theme item that is set later; themeItem stays null until
 * setThemeItem is called, and AppConfig.purchaseTheme reads its idx.
 */
package data;

import com.pridabex.keyboard.common.ThemeItem;

/** A server answer about a theme (its JSON text) with the theme item it concerns. */
public class ThemeResponse {
    private final String json;
    private ThemeItem themeItem;

    public ThemeResponse(String json) { this.json = json; }

    public String getJson() { return json; }
    public ThemeItem getThemeItem() { return themeItem; }
    public void setThemeItem(ThemeItem themeItem) { this.themeItem = themeItem; }
}
