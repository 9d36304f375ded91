// Stand-in for the Fyber Marketplace SDK (not served by the registry): only the members the code calls; requests end in no fill.
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController {
    /**
     * Both methods are empty.
     */
    public void setEventsListener(VideoContentListener listener) {}
    public void setOverlayOutside(boolean outside) {}
}
