// Stand-in for Google User Messaging Platform (UMP, not served by the registry): only the members the code calls.
package com.google.android.ump;

public class ConsentRequestParameters {
    final ConsentDebugSettings debugSettings;
    ConsentRequestParameters(ConsentDebugSettings s) { debugSettings = s; }
    public static class Builder {
        private ConsentDebugSettings settings;
        public Builder setConsentDebugSettings(ConsentDebugSettings s) { settings = s; return this; }
        public ConsentRequestParameters build() { return new ConsentRequestParameters(settings); }
    }
}
