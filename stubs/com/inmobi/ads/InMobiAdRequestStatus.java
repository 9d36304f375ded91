// Stand-in for the InMobi SDK (not served by the registry): only the members the code calls; loads end in no fill.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    public enum StatusCode { NO_ERROR, NO_FILL, INTERNAL_ERROR }
    private final StatusCode code;
    public InMobiAdRequestStatus(StatusCode code) { this.code = code; }
    public StatusCode getStatusCode() { return code; }
    public String getMessage() { return code.name(); }
    /** Every load: no fill. */
    static void noFill(java.util.function.Consumer<InMobiAdRequestStatus> failure) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> failure.accept(new InMobiAdRequestStatus(StatusCode.NO_FILL)));
    }
}
