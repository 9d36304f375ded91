// Stand-in for AdPie SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in no fill.
package com.gomfactory.adpie.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;
    public AdView(Context context) { super(context); }
    public void setSlotId(String slotId) {}
    public void setAdListener(AdListener listener) { this.listener = listener; }
    /**
     * The slot id is ignored, and load always fails with code 100 on the main looper.
     */
    public void load() { AdPieSDK.noAd(code -> { if (listener != null) listener.onAdFailedToLoad(code); }); }
    public void destroy() {}
    public interface AdListener {
        void onAdLoaded();
        void onAdFailedToLoad(int errorCode);
        void onAdClicked();
    }
}
