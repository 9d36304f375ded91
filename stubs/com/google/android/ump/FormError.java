// Stand-in for Google User Messaging Platform (UMP, not served by the registry): only the members the code calls.
package com.google.android.ump;

public class FormError {
    private final int code; private final String message;
    public FormError(int code, String message) { this.code = code; this.message = message; }
    public int getErrorCode() { return code; }
    public String getMessage() { return message; }
}
