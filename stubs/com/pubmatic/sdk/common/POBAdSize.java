// Stand-in for the PubMatic OpenWrap SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in no ads (1002).
package com.pubmatic.sdk.common;

public class POBAdSize {
    /**
     * No width or height is kept, unlike OpenWrap's POBAdSize.
     */
    public static final POBAdSize BANNER_SIZE_320x50 = new POBAdSize(), BANNER_SIZE_320x100 = new POBAdSize(), BANNER_SIZE_300x250 = new POBAdSize();
}
