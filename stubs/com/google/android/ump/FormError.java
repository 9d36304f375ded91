// Stand-in for Google UMP (com.google.android.ump:user-messaging-platform), which the registry does not serve: only the members adsu calls.
package com.google.android.ump;

public class FormError {
    private final int errorCode; private final String message;
    public FormError(int errorCode, String message) { this.errorCode = errorCode; this.message = message; }
    public int getErrorCode() { return errorCode; }
    public String getMessage() { return message; }
}
