// Stand-in for the Vungle SDK 6.x (not served by the registry): only the members the code calls; loads end in no serve (1).
package com.vungle.warren.error;

public class VungleException extends Exception {
    public static final int NO_SERVE = 1;
    private final int code;
    public VungleException(int code) { super(code == NO_SERVE ? "No ads to serve" : "Vungle error " + code); this.code = code; }
    public int getExceptionCode() { return code; }
}
