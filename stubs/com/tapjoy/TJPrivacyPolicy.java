// Stand-in for the Tapjoy SDK (vendor-hosted, not served by the registry): only the members the code calls; connects, but placements have no content.
package com.tapjoy;

public class TJPrivacyPolicy {
    private static final TJPrivacyPolicy INSTANCE = new TJPrivacyPolicy();
    public static TJPrivacyPolicy getInstance() { return INSTANCE; }
    /**
     * Stores nothing, while Tapjoy passes this flag with its requests.
     */
    public void setBelowConsentAge(boolean below) {}
}
