/*
 * Shows one tab's server themes as a scrolling column of text rows and passes taps to
 * NewKeyboardThemeActivity. onCreateView reads the name of the theme in use from the arguments,
 * builds the list container and calls refreshThemes. refreshThemes has the subclass's load fetch
 * the data, rebuilds themes from the response and redraws through showThemes. A tap records
 * selectedTheme and asks the activity to preview the theme and show its action layout.
 * setUsedTheme and onThemeDownloaded redraw the rows so the in-use marker moves to the new theme.
 */
package com.pridabex.keyboard.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pridabex.keyboard.common.ThemeItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import network.ApiClient;

/**
 * What the three tabs of NewKeyboardThemeActivity share: a list of server themes (the one in use
 * marked) loaded by load(), and a tap that hands the theme to the screen's download and preview.
 */
public abstract class ThemeListFragment extends Fragment {
    protected final ArrayList<ThemeItem> themes = new ArrayList<>();
    protected ThemeItem selectedTheme;
    protected String usedTheme = "";
    private LinearLayout list;

    /** Asks the server for this tab's themes. */
    protected abstract void load(ApiClient api, ApiClient.ApiCallback callback);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) usedTheme = getArguments().getString("used_theme", "");
        ScrollView scroll = new ScrollView(getContext());
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        refreshThemes();
        return scroll;
    }

    public void refreshThemes() {
        if (getContext() == null) return;
        load(new ApiClient(getContext()), (success, data) -> {
            // The answer can arrive after the fragment has been detached, and it is then dropped.
            // A failed call or a missing data array clears the list instead of keeping the old
            // themes.
            if (getContext() == null) return;
            themes.clear();
            JSONArray array = success ? ((JSONObject) data).optJSONArray("data") : null;
            for (int i = 0; array != null && i < array.length(); i++) themes.add(toThemeItem(array.optJSONObject(i)));
            showThemes();
        });
    }

    /**
     * Both id fields take idx and both name fields take name. The file and folder names come from
     * theme_name, so theme_name "blue" gives blue.zip, blue_unzip, blue_my.zip and blue_my_unzip.
     * A price above zero sets the delete warning to Y.
     */
    static ThemeItem toThemeItem(JSONObject o) {
        ThemeItem t = new ThemeItem();
        t.setIdx(o.optString("idx"));
        t.setThemeIdx(o.optString("idx"));
        t.setName(o.optString("name"));
        t.setTitle(o.optString("name"));
        t.setThemeName(o.optString("theme_name"));
        t.setPrice(o.optInt("price"));
        t.setPurchasedYn(o.optString("ishave"));
        t.setIsHave(o.optString("ishave"));
        t.setDeleteWarnYn(o.optInt("price") > 0 ? "Y" : "N");
        t.setThemeUrl(o.optString("common_down_path"));
        t.setThemeFileName(o.optString("theme_name") + ".zip");
        t.setThemeDirName(o.optString("theme_name") + "_unzip");
        t.setMyThemeUrl(o.optString("custom_down_path"));
        t.setMyThemeFileName(o.optString("theme_name") + "_my.zip");
        t.setMyThemeDirName(o.optString("theme_name") + "_my_unzip");
        return t;
    }

    protected void showThemes() {
        // Before onCreateView has built the container, there is nothing to draw into, so drawing
        // is skipped.
        if (list == null) return;
        list.removeAllViews();
        for (final ThemeItem theme : themes) {
            TextView row = new TextView(getContext());
            row.setPadding(32, 32, 32, 32);
            row.setText(label(theme));
            row.setOnClickListener(v -> onThemeClick(theme));
            list.addView(row);
        }
    }

    protected String label(ThemeItem theme) {
        // The in-use marker takes precedence over the price. A theme named like usedTheme reads
        // "Title (in use)". Otherwise an unpurchased theme priced 300 reads "Title · 300P", and a
        // free or purchased one shows its title alone.
        return theme.getTitle() + (theme.getThemeName().equals(usedTheme) ? " (in use)" : theme.getPrice() > 0 && !"Y".equals(theme.getPurchasedYn()) ? " · " + theme.getPrice() + "P" : "");
    }

    protected void onThemeClick(ThemeItem theme) {
        selectedTheme = theme;
        // The host must be NewKeyboardThemeActivity, since the cast throws ClassCastException for
        // any other activity.
        NewKeyboardThemeActivity screen = (NewKeyboardThemeActivity) getActivity();
        screen.onThemeSelected(theme);
        screen.showActionLayout();
    }

    public ThemeItem getSelectedTheme() { return selectedTheme; }

    public int getThemeCount() { return themes.size(); }

    public void setUsedTheme(String used) { usedTheme = used; showThemes(); }

    public void onThemeDownloaded(String used) { setUsedTheme(used); }

    /** The action button applies the theme shown in the preview; the theme in use has nothing to apply. */
    public void onActionClicked() {
        // This calls the activity's onDeleteTheme only when a theme is selected and its theme_name
        // differs from usedTheme. Otherwise it does nothing.
        if (selectedTheme != null && !selectedTheme.getThemeName().equals(usedTheme)) ((NewKeyboardThemeActivity) getActivity()).onDeleteTheme();
    }
}
