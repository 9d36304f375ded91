// Stand-in for the ironSource mediation SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in no fill.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final int code; private final String message;
    public IronSourceError(int code, String message) { this.code = code; this.message = message; }
    public int getErrorCode() { return code; }
    public String getErrorMessage() { return message; }
    @Override public String toString() { return code + " " + message; }
}
