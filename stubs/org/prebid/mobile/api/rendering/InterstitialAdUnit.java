// Stand-in for the Prebid Mobile SDK (not served by the registry): only the members the Prebid wrapper calls; no bids, so loads fail.
package org.prebid.mobile.api.rendering;

import android.content.Context;

import org.prebid.mobile.PrebidMobile;
import org.prebid.mobile.api.exceptions.AdException;

public class InterstitialAdUnit {
    private InterstitialAdUnitListener listener;
    public InterstitialAdUnit(Context context, String configId) {}
    public void setInterstitialAdUnitListener(InterstitialAdUnitListener listener) { this.listener = listener; }
    public void loadAd() { PrebidMobile.noBids(e -> { if (listener != null) listener.onAdFailed(this, e); }); }
    /**
     * Does nothing here, whereas Prebid's show displays the loaded interstitial.
     */
    public void show() {}
    public interface InterstitialAdUnitListener {
        void onAdLoaded(InterstitialAdUnit unit);
        void onAdDisplayed(InterstitialAdUnit unit);
        void onAdFailed(InterstitialAdUnit unit, AdException exception);
        void onAdClicked(InterstitialAdUnit unit);
        void onAdClosed(InterstitialAdUnit unit);
    }
}
