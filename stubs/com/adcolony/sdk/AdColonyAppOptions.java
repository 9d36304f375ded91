// Stand-in for the AdColony SDK 4.x (not served by the registry): only the members the code calls; requests are not filled.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) { return this; }
    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) { return this; }
    public AdColonyAppOptions setUserID(String userId) { return this; }
    /**
     * Always false; the setters above store nothing.
     */
    public boolean getPrivacyFrameworkRequired(String framework) { return false; }
}
