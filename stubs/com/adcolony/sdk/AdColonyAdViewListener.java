// Stand-in for the AdColony SDK 4.x (not served by the registry): only the members the code calls; requests are not filled.
package com.adcolony.sdk;

public abstract class AdColonyAdViewListener {
    public abstract void onRequestFilled(AdColonyAdView ad);
    public void onRequestNotFilled(AdColonyZone zone) {}
    public void onOpened(AdColonyAdView ad) {}
    public void onClosed(AdColonyAdView ad) {}
    public void onClicked(AdColonyAdView ad) {}
    public void onLeftApplication(AdColonyAdView ad) {}
}
