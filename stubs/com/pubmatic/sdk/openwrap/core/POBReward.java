// Stand-in for the PubMatic OpenWrap SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in no ads (1002).
package com.pubmatic.sdk.openwrap.core;

public class POBReward {
    /**
     * Always 0 here; OpenWrap reports the reward's configured amount.
     */
    public int getAmount() { return 0; }
}
