// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by the registry): only the members the code calls.
package com.google.android.gms.ads;

public class AdError {
    private final int code; private final String message, domain;
    public AdError(int code, String message, String domain) { this.code = code; this.message = message; this.domain = domain; }
    public int getCode() { return code; }
    public String getMessage() { return message; }
    /**
     * A short summary is printed here, where the Google Mobile Ads SDK prints the error as JSON.
     */
    @Override public String toString() { return "AdError{code=" + code + ", message=" + message + "}"; }
}
