/*
 * Fills its list through requestThemeSearch with true as the first argument, where ThemeFragment
 * passes false. Setting purchasedYn to Y makes ThemeListFragment's label drop the price on the
 * redraw.
 */
package com.pridabex.keyboard.activity;

import android.widget.Toast;

import data.ThemeResponse;
import network.ApiClient;

/** The star themes tab: themes bought with points. */
public class StarThemeFragment extends ThemeListFragment {
    @Override
    protected void load(ApiClient api, ApiClient.ApiCallback callback) { api.requestThemeSearch(true, "", 0, 1, callback); }

    /** The server took the points: the theme is the user's now and is applied. */
    public void onPurchaseResult(ThemeResponse response) {
        // Without a selected theme, the purchase result is ignored.
        if (selectedTheme == null) return;
        selectedTheme.setPurchasedYn("Y");
        showThemes();
        ((NewKeyboardThemeActivity) getActivity()).onDeleteTheme();
    }

    public void showError(String message) {
        if (getContext() != null) Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
