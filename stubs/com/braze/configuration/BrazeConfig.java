// Stands in for com.braze.configuration.BrazeConfig of the Braze SDK (push/analytics; not in this build): holds the
// push back-stack settings the app passes to Appboy.configure.
package com.braze.configuration;

public class BrazeConfig {
    public final boolean pushDeepLinkBackStackActivityEnabled;
    public final Class<?> pushDeepLinkBackStackActivityClass;

    private BrazeConfig(Builder b) {
        pushDeepLinkBackStackActivityEnabled = b.enabled;
        pushDeepLinkBackStackActivityClass = b.activityClass;
    }

    public static class Builder {
        private boolean enabled;
        private Class<?> activityClass;

        public Builder setPushDeepLinkBackStackActivityEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setPushDeepLinkBackStackActivityClass(Class<?> activityClass) {
            this.activityClass = activityClass;
            return this;
        }

        public BrazeConfig build() {
            return new BrazeConfig(this);
        }
    }
}
