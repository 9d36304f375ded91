/*
 * Wraps a Prebid BannerView in a FrameLayout. The caller sets the listener and the size. loadAd
 * then builds the inner view, adds it and starts loading, and destroy releases it.
 */
package banner;

import android.app.Activity;
import android.widget.FrameLayout;

import org.prebid.mobile.AdSize;
import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.BannerView;

/** The Prebid wrapper's banner: size 1 is 320x50, any other 320x100; the Prebid view loads inside it. */
public class PrebidBannerView extends FrameLayout {
    private final Activity activity;
    private final String configId;
    private BannerListener listener;
    private BannerView bannerView;
    private int size = 1;

    public PrebidBannerView(Activity activity, String configId) {
        super(activity);
        this.activity = activity;
        this.configId = configId;
    }

    public void setBannerListener(BannerListener listener) { this.listener = listener; }

    public void setSize(int size) { this.size = size; }

    /**
     * setBannerListener must come first, because every event calls listener directly. The size is
     * read here, so a setSize after loadAd only counts on the next load. Each call builds and adds
     * another inner BannerView.
     */
    public void loadAd() {
        bannerView = new BannerView(activity, configId, size == 1 ? new AdSize(320, 50) : new AdSize(320, 100));
        addView(bannerView);
        bannerView.setBannerViewListener(new BannerView.BannerViewListener() {
            public void onAdLoaded(BannerView view) { listener.onLoaded(view); }
            public void onAdDisplayed(BannerView view) { listener.onDisplay(); }
            public void onAdFailed(BannerView view, AdException e) { listener.onFailed(e.getMessage()); }
            public void onAdClicked(BannerView view) { listener.onClicked(); }
            public void onAdClosed(BannerView view) {}
        });
        bannerView.loadAd();
    }

    public void destroy() {
        // Does nothing when loadAd never ran.
        if (bannerView != null) bannerView.destroy();
    }
}
