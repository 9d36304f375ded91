// Stand-in for Google User Messaging Platform (UMP, not served by the registry): only the members the code calls.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    final int geography;
    ConsentDebugSettings(int geography) { this.geography = geography; }
    public static class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_DISABLED = 0, DEBUG_GEOGRAPHY_EEA = 1, DEBUG_GEOGRAPHY_NOT_EEA = 2;
    }
    public static class Builder {
        private int geography;
        public Builder(Context context) {}
        /**
         * Ignored in this stub, while the SDK applies debug geography only on listed test devices.
         */
        public Builder addTestDeviceHashedId(String id) { return this; }
        public Builder setDebugGeography(int geography) { this.geography = geography; return this; }
        public ConsentDebugSettings build() { return new ConsentDebugSettings(geography); }
    }
}
