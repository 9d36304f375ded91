// Stand-in for the ironSource mediation SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in no fill.
package com.ironsource.adapters.supersonicads;

public class SupersonicConfig {
    private static final SupersonicConfig INSTANCE = new SupersonicConfig();
    public static SupersonicConfig getConfigObj() { return INSTANCE; }
    /**
     * The flag is ignored here.
     */
    public void setClientSideCallbacks(boolean enabled) {}
}
