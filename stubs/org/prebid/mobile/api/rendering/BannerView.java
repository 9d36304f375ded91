// Stand-in for the Prebid Mobile SDK (not served by the registry): only the members the Prebid wrapper calls; no bids, so loads fail.
package org.prebid.mobile.api.rendering;

import android.content.Context;
import android.widget.FrameLayout;

import org.prebid.mobile.AdSize;
import org.prebid.mobile.PrebidMobile;
import org.prebid.mobile.api.exceptions.AdException;

public class BannerView extends FrameLayout {
    private BannerViewListener listener;
    public BannerView(Context context, String configId, AdSize size) { super(context); }
    public void setBannerViewListener(BannerViewListener listener) { this.listener = listener; }
    public void loadAd() { PrebidMobile.noBids(e -> { if (listener != null) listener.onAdFailed(this, e); }); }
    /**
     * Does nothing here, whereas Prebid's BannerView releases its ad views on destroy.
     */
    public void destroy() {}
    public interface BannerViewListener {
        void onAdLoaded(BannerView view);
        void onAdDisplayed(BannerView view);
        void onAdFailed(BannerView view, AdException exception);
        void onAdClicked(BannerView view);
        void onAdClosed(BannerView view);
    }
}
