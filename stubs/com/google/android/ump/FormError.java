// Stand-in for Google UMP (com.google.android.ump:user-messaging-platform), which the registry does not serve: only the members adsu calls.
package com.google.android.ump;

public class FormError {
    private final String message;
    public FormError(int errorCode, String message) { this.message = message; }
    public String getMessage() { return message; }
}
