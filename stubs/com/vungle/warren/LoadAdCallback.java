// Stand-in for the Vungle SDK 6.x (not served by the registry): only the members the code calls; loads end in no serve (1).
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String placementId);
    void onError(String placementId, VungleException exception);
}
