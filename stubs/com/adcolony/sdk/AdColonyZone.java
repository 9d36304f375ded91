// Stand-in for the AdColony SDK 4.x (not served by the registry): only the members the code calls; requests are not filled.
package com.adcolony.sdk;

public class AdColonyZone {
    private final String zoneId;
    AdColonyZone(String zoneId) { this.zoneId = zoneId; }
    public String getZoneID() { return zoneId; }
}
