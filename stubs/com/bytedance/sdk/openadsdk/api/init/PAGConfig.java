// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which the registry does not serve: only the members the code calls.
package com.bytedance.sdk.openadsdk.api.init;

/**
 * debugLog and supportMultiProcess ignore their argument here, where the Pangle SDK applies both.
 */
public class PAGConfig {
    public String appId;
    public static int childDirected = -1, gdprConsent = -1;
    public static void setChildDirected(int v) { childDirected = v; }
    public static void setGDPRConsent(int v) { gdprConsent = v; }
    public static class Builder {
        private final PAGConfig c = new PAGConfig();
        public Builder appId(String id) { c.appId = id; return this; }
        public Builder debugLog(boolean b) { return this; }
        public Builder supportMultiProcess(boolean b) { return this; }
        public Builder setGDPRConsent(int v) { gdprConsent = v; return this; }
        public PAGConfig build() { return c; }
    }
}
