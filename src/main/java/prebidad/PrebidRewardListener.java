/*
 * Callbacks that PrebidRewardAd relays; onEarned follows the earned-reward event.
 */
package prebidad;

public interface PrebidRewardListener {
    void onLoaded();
    void onDisplay();
    void onClosed();
    void onEarned();
    void onClicked();
    void onFailed(String msg);
}
