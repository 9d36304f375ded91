// Stand-in for the Fyber Marketplace SDK (not served by the registry): only the members the code calls; requests end in no fill.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    /**
     * Every method here is empty: no listener is ever called, and show displays nothing.
     */
    public void setEventsListener(InneractiveFullscreenAdEventsListenerWithImpressionData listener) {}
    public void setRewardedListener(InneractiveFullScreenAdRewardedListener listener) {}
    public void addContentController(InneractiveFullscreenVideoContentController controller) {}
    public void show(Activity activity) {}
}
