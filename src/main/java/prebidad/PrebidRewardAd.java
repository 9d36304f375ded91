/*
 * Wraps a Prebid RewardedAdUnit for one config id and relays its events, including the earned
 * reward, to a PrebidRewardListener.
 */
package prebidad;

import android.app.Activity;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.RewardedAdUnit;

/** The Prebid wrapper's rewarded ad. */
public class PrebidRewardAd {
    private final RewardedAdUnit unit;

    public PrebidRewardAd(Activity activity, String configId) {
        unit = new RewardedAdUnit(activity, configId);
    }

    public void setEventListener(PrebidRewardListener listener) {
        // Replaces any earlier listener; set it before load so the load outcome is relayed.
        // onUserEarnedReward becomes onEarned, and a failure passes only the exception's message,
        // which may be null.
        unit.setRewardedAdUnitListener(new RewardedAdUnit.RewardedAdUnitListener() {
            public void onAdLoaded(RewardedAdUnit u) { listener.onLoaded(); }
            public void onAdDisplayed(RewardedAdUnit u) { listener.onDisplay(); }
            public void onAdFailed(RewardedAdUnit u, AdException e) { listener.onFailed(e.getMessage()); }
            public void onAdClicked(RewardedAdUnit u) { listener.onClicked(); }
            public void onAdClosed(RewardedAdUnit u) { listener.onClosed(); }
            public void onUserEarnedReward(RewardedAdUnit u) { listener.onEarned(); }
        });
    }

    public void load() { unit.loadAd(); }

    public void show() { unit.show(); }
}
