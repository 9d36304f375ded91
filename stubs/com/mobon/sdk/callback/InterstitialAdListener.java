// Stand-in for the Mobon SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in "No fill".
// The code reached it through shortened names; these are named after their use.
package com.mobon.sdk.callback;

import com.mobon.sdk.Key;

public interface InterstitialAdListener {
    void onLoadedAdInfo(boolean isLoadAd, String loadInfo);
    void onClosed();
    void onOpened();
    void onClickEvent(Key.INTERSTITIAL_KEYCODE keyCode);
}
