// Stand-in for the Prebid Mobile SDK (not served by the registry): only the members the Prebid wrapper calls; no bids, so loads fail.
package org.prebid.mobile.api.rendering;

import android.content.Context;

import org.prebid.mobile.PrebidMobile;
import org.prebid.mobile.api.exceptions.AdException;

public class RewardedAdUnit {
    private RewardedAdUnitListener listener;
    public RewardedAdUnit(Context context, String configId) {}
    public void setRewardedAdUnitListener(RewardedAdUnitListener listener) { this.listener = listener; }
    public void loadAd() { PrebidMobile.noBids(e -> { if (listener != null) listener.onAdFailed(this, e); }); }
    /**
     * Does nothing here, whereas Prebid's show plays the loaded rewarded ad.
     */
    public void show() {}
    public interface RewardedAdUnitListener {
        void onAdLoaded(RewardedAdUnit unit);
        void onAdDisplayed(RewardedAdUnit unit);
        void onAdFailed(RewardedAdUnit unit, AdException exception);
        void onAdClicked(RewardedAdUnit unit);
        void onAdClosed(RewardedAdUnit unit);
        void onUserEarnedReward(RewardedAdUnit unit);
    }
}
