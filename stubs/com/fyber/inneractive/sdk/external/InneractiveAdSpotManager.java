// Stand-in for the Fyber Marketplace SDK (not served by the registry): only the members the code calls; requests end in no fill.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdSpotManager {
    private static final InneractiveAdSpotManager INSTANCE = new InneractiveAdSpotManager();
    public static InneractiveAdSpotManager get() { return INSTANCE; }
    public InneractiveAdSpot createSpot() { return new InneractiveAdSpot(); }
}
