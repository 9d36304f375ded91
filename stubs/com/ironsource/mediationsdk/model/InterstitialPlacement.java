// Stand-in for the ironSource mediation SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in no fill.
package com.ironsource.mediationsdk.model;

public class InterstitialPlacement {
    private final String name;
    public InterstitialPlacement(String name) { this.name = name; }
    public String getPlacementName() { return name; }
}
