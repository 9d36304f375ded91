/*
 * Callback contract for the player and its end card; each method reports one state change and
 * carries no data.
 */
package model;

/** Events of the in-house rewarded video (RewardAdopActivity) and its end card (RewardAdopCard). */
public interface RewardAdopListener {
    void onOpened();
    void onClosed();
    void onCompleted();
    void onClicked();
    void onSkipped();
    void onFailed();
}
