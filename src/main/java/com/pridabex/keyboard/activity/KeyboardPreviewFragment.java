/*
 * Builds its view in code: a LatinKeyboardView on the mode-0 layout, styled from the stored theme
 * model with that theme's background image. The theme is read once when the view is created, so a
 * later theme change shows only after the view is rebuilt.
 */
package com.pridabex.keyboard.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridabex.keyboard.common.ThemeModel;
import com.pridabex.keyboard.common.ThemeUtils;

import res.KeyboardLayoutIds;

/** The keyboard in the applied theme, shown while no photo search is open. */
public class KeyboardPreviewFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LatinKeyboardView preview = new LatinKeyboardView(getActivity(), null);
        preview.setKeyboard(new ThemeKeyboard(getActivity(), KeyboardLayoutIds.keyboard_mode0));
        ThemeModel theme = ThemeUtils.getThemeModel(getActivity(), 0);
        preview.setThemeModel(theme);
        preview.applyTheme();
        preview.setBackgroundDrawable(ThemeUtils.loadDrawableFromPath(theme.getBackgroundImagePath()));
        return preview;
    }
}
