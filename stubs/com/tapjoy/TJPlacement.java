// Stand-in for the Tapjoy SDK (vendor-hosted, not served by the registry): only the members the code calls; connects, but placements have no content.
package com.tapjoy;

public class TJPlacement {
    private final TJPlacementListener listener;
    private final String name;
    TJPlacement(String name, TJPlacementListener listener) { this.name = name; this.listener = listener; }
    public String getName() { return name; }
    public void setVideoListener(TJPlacementVideoListener listener) {}
    /** The request succeeds with no content available, and no content becomes ready. */
    public void requestContent() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> { if (listener != null) listener.onRequestSuccess(this); });
    }
    public boolean isContentAvailable() { return false; }
    public boolean isContentReady() { return false; }
    /**
     * Does nothing, as no content is ever ready; Tapjoy's placement would show loaded content.
     */
    public void showContent() {}
}
