/*
 * Callbacks that PrebidInterstitialAd relays from the unit's events.
 */
package prebidad;

public interface PrebidInterstitialListener {
    void onLoaded();
    void onDisplay();
    void onClicked();
    void onClosed();
    void onFailed(String error);
}
