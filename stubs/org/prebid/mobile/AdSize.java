// Stand-in for the Prebid Mobile SDK (not served by the registry): only the members the Prebid wrapper calls; no bids, so loads fail.
package org.prebid.mobile;

public class AdSize {
    /**
     * Width and height are dropped here, whereas Prebid's AdSize keeps them for its getters.
     */
    public AdSize(int width, int height) {}
}
