// Stand-in for the Vungle SDK 6.x (not served by the registry): only the members the code calls; loads end in no serve (1).
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface PlayAdCallback {
    void onAdStart(String placementId);
    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);
    void onAdEnd(String placementId);
    void onAdClick(String placementId);
    void onAdRewarded(String placementId);
    void onAdLeftApplication(String placementId);
    void onError(String placementId, VungleException exception);
    void onAdViewed(String placementId);
    void creativeId(String creativeId);
}
