// Stand-in for the AppLovin SDK (not served by the registry): only the members the code calls; loads end in no fill (204).
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    /**
     * Settings are dropped; the real SDK stores them.
     */
    public static void setIsAgeRestrictedUser(boolean restricted, Context context) {}
    public static void setHasUserConsent(boolean consent, Context context) {}
}
