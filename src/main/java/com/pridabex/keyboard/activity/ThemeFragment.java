/*
 * Same request as StarThemeFragment with false as the first argument; listing and taps come from
 * ThemeListFragment.
 */
package com.pridabex.keyboard.activity;

import network.ApiClient;

/** The free and normal themes tab. */
public class ThemeFragment extends ThemeListFragment {
    @Override
    protected void load(ApiClient api, ApiClient.ApiCallback callback) { api.requestThemeSearch(false, "", 0, 1, callback); }
}
