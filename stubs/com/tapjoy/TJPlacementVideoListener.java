// Stand-in for the Tapjoy SDK (vendor-hosted, not served by the registry): only the members the code calls; connects, but placements have no content.
package com.tapjoy;

public interface TJPlacementVideoListener {
    void onVideoStart(TJPlacement placement);
    void onVideoError(TJPlacement placement, String message);
    void onVideoComplete(TJPlacement placement);
}
