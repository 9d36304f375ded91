// Stand-in for the AdColony SDK 4.x (not served by the registry): only the members the code calls; requests are not filled.
package com.adcolony.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class AdColonyAdView extends FrameLayout {
    AdColonyAdView(Context context) { super(context); }
    /**
     * Releases nothing and always returns true.
     */
    public boolean destroy() { return true; }
}
