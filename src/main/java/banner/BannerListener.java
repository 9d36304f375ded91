/*
 * PrebidBannerView forwards load, display, failure and click here. The Prebid close event is not
 * passed on.
 */
package banner;

import org.prebid.mobile.api.rendering.BannerView;

/** Events of the Prebid wrapper's banner; failures carry the Prebid error message. */
public interface BannerListener {
    void onLoaded(BannerView bannerView);
    void onFailed(String msg);
    void onDisplay();
    void onClicked();
}
