// Stand-in for the Fyber Marketplace SDK (not served by the registry): only the members the code calls; requests end in no fill.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdSpot {
    private RequestListener listener;
    private InneractiveUnitController controller;
    public void addUnitController(InneractiveUnitController controller) { this.controller = controller; }
    public InneractiveUnitController getSelectedUnitController() { return controller; }
    public void setRequestListener(RequestListener listener) { this.listener = listener; }
    /**
     * Every request ends in NO_FILL posted to the main looper, so onInneractiveSuccessfulAdRequest
     * never fires and isReady stays false.
     */
    public void requestAd(InneractiveAdRequest request) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
        });
    }
    public boolean isReady() { return false; }
    public void destroy() {}
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);
        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }
}
