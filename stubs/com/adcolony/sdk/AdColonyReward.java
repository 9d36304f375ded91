// Stand-in for the AdColony SDK 4.x (not served by the registry): only the members the code calls; requests are not filled.
package com.adcolony.sdk;

public class AdColonyReward {
    /**
     * Always false here.
     */
    public boolean success() { return false; }
}
