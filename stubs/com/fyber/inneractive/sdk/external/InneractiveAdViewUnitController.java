// Stand-in for the Fyber Marketplace SDK (not served by the registry): only the members the code calls; requests end in no fill.
package com.fyber.inneractive.sdk.external;

import android.view.ViewGroup;

public class InneractiveAdViewUnitController extends InneractiveUnitController {
    /**
     * Both methods are empty, so no events fire and nothing is shown.
     */
    public void setEventsListener(InneractiveAdViewEventsListenerWithImpressionData listener) {}
    public void bindView(ViewGroup view) {}
}
