/*
 * Tab of the user's own themes with a select mode in which taps toggle themes in a marked list
 * instead of opening them. Every change pushes the same list instance to NewKeyboardThemeActivity
 * through setDeleteTheme and redraws, so labels show [x] for marked and [ ] for unmarked themes.
 * While deleting is set, select-mode taps are ignored; each reload clears both the marks and that
 * flag.
 */
package com.pridabex.keyboard.activity;

import com.pridabex.keyboard.common.ThemeItem;

import java.util.ArrayList;

import network.ApiClient;

/** The "my themes" tab: in select mode taps mark themes for deletion. */
public class EditThemeFragment extends ThemeListFragment {
    private final ArrayList<ThemeItem> marked = new ArrayList<>();
    private boolean selectMode, deleting;

    @Override
    protected void load(ApiClient api, ApiClient.ApiCallback callback) {
        marked.clear();
        deleting = false;
        api.requestMyThemes(callback);
    }

    public void setSelectMode(boolean on) {
        selectMode = on;
        marked.clear();
        ((NewKeyboardThemeActivity) getActivity()).setDeleteTheme(marked);
        showThemes();
    }

    public void setDeleting(boolean deleting) { this.deleting = deleting; }

    @Override
    protected String label(ThemeItem theme) { return (marked.contains(theme) ? "[x] " : selectMode ? "[ ] " : "") + super.label(theme); }

    @Override
    protected void onThemeClick(ThemeItem theme) {
        if (!selectMode) { super.onThemeClick(theme); return; }
        if (deleting) return;
        // remove returns false for a theme not yet marked, so one tap marks it and the next tap
        // unmarks it.
        if (!marked.remove(theme)) marked.add(theme);
        ((NewKeyboardThemeActivity) getActivity()).setDeleteTheme(marked);
        showThemes();
    }

    /** The action button marks every theme. */
    @Override
    public void onActionClicked() {
        if (!selectMode) return;
        marked.clear();
        marked.addAll(themes);
        ((NewKeyboardThemeActivity) getActivity()).setDeleteTheme(marked);
        showThemes();
    }

    /** Back leaves select mode, else the screen. */
    public void handleBackPressed() {
        if (selectMode) setSelectMode(false);
        else getActivity().finish();
    }
}
