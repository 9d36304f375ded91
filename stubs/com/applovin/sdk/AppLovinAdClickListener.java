// Stand-in for the AppLovin SDK (not served by the registry): only the members the code calls; loads end in no fill (204).
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
