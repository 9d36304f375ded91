// Stand-in for Google UMP (com.google.android.ump:user-messaging-platform), which the registry does not serve: only the members adsu calls.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder { public ConsentRequestParameters build() { return new ConsentRequestParameters(); } }
}
