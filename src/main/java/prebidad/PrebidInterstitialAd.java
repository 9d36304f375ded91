/*
 * Wraps a Prebid InterstitialAdUnit for one config id and relays its events to a
 * PrebidInterstitialListener, so callers never handle Prebid types.
 */
package prebidad;

import android.app.Activity;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.InterstitialAdUnit;

/** The Prebid wrapper's interstitial. */
public class PrebidInterstitialAd {
    private final InterstitialAdUnit unit;

    public PrebidInterstitialAd(Activity activity, String configId) {
        unit = new InterstitialAdUnit(activity, configId);
    }

    public void setEventListener(PrebidInterstitialListener listener) {
        // Replaces any earlier listener on the unit; events raised before this call aren't
        // relayed, so set it before load. Each callback drops the unit argument, and onFailed
        // passes only the exception's message, which may be null.
        unit.setInterstitialAdUnitListener(new InterstitialAdUnit.InterstitialAdUnitListener() {
            public void onAdLoaded(InterstitialAdUnit u) { listener.onLoaded(); }
            public void onAdDisplayed(InterstitialAdUnit u) { listener.onDisplay(); }
            public void onAdFailed(InterstitialAdUnit u, AdException e) { listener.onFailed(e.getMessage()); }
            public void onAdClicked(InterstitialAdUnit u) { listener.onClicked(); }
            public void onAdClosed(InterstitialAdUnit u) { listener.onClosed(); }
        });
    }

    public void load() { unit.loadAd(); }

    public void show() { unit.show(); }
}
