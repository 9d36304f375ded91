// Stand-in for the Vungle SDK 6.x (not served by the registry): only the members the code calls; loads end in no serve (1).
package com.vungle.warren;

import android.content.Context;
import android.widget.RelativeLayout;

public class VungleBanner extends RelativeLayout {
    VungleBanner(Context context) { super(context); }
    public void setAdVisibility(boolean visible) {}
    /**
     * Renders nothing here, whereas Vungle's banner draws its ad when this is called.
     */
    public void renderAd() {}
    public void destroyAd() {}
}
