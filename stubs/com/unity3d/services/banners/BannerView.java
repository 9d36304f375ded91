// Stand-in for the Unity Ads SDK (not served by the registry): only the members the code calls; loads end in no fill.
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.RelativeLayout;

public class BannerView extends RelativeLayout {
    private IListener listener;
    private final UnityBannerSize size;
    public BannerView(Activity activity, String placementId, UnityBannerSize size) { super(activity); this.size = size; }
    public UnityBannerSize getSize() { return size; }
    public void setListener(IListener listener) { this.listener = listener; }
    public void load() {
        // Posted through the view, so the failure arrives only once the view is attached to a
        // window; Unity's banner requests an ad for the placement instead.
        post(() -> { if (listener != null) listener.onBannerFailedToLoad(this, new BannerErrorInfo("No fill", BannerErrorCode.NO_FILL)); });
    }
    public void destroy() {}
    public interface IListener {
        void onBannerLoaded(BannerView view);
        void onBannerClick(BannerView view);
        void onBannerFailedToLoad(BannerView view, BannerErrorInfo info);
        void onBannerLeftApplication(BannerView view);
    }
    public abstract static class Listener implements IListener {
        public void onBannerLoaded(BannerView view) {}
        public void onBannerClick(BannerView view) {}
        public void onBannerFailedToLoad(BannerView view, BannerErrorInfo info) {}
        public void onBannerLeftApplication(BannerView view) {}
    }
}
