/*
 * Notifications sent while an ad plays: the ad item changed, all ads completed, or an error
 * occurred.
 */
package com.ixretor.whosfanglobal.core.common.util.player.ad;

public interface AdPlayerCallback {
    void onAdChanged(AdItem oldItem, AdItem newItem);
    void onAdCompleted();
    void onAdError();
}
