// Stand-in for the AdColony SDK 4.x (not served by the registry): only the members the code calls; requests are not filled.
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
    public abstract void onRequestFilled(AdColonyInterstitial ad);
    public void onRequestNotFilled(AdColonyZone zone) {}
    public void onOpened(AdColonyInterstitial ad) {}
    public void onClosed(AdColonyInterstitial ad) {}
    public void onExpiring(AdColonyInterstitial ad) {}
    public void onClicked(AdColonyInterstitial ad) {}
}
