// Stand-in for the PubMatic OpenWrap SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in no ads (1002).
package com.pubmatic.sdk.common.models;

import java.net.URL;

public class POBApplicationInfo {
    /**
     * Drops the URL, which OpenWrap keeps for its ad requests.
     */
    public void setStoreURL(URL url) {}
}
