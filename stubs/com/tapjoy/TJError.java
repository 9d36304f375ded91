// Stand-in for the Tapjoy SDK (vendor-hosted, not served by the registry): only the members the code calls; connects, but placements have no content.
package com.tapjoy;

public class TJError {
    public final int code;
    public final String message;
    public TJError(int code, String message) { this.code = code; this.message = message; }
}
