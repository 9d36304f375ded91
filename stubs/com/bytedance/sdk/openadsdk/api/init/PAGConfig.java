// Stand-in for the Pangle SDK (PAG API; not served by the registry): only the members the code calls; loads end in no fill (20001).
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    public static class Builder {
        public Builder appId(String appId) { return this; }
        public Builder supportMultiProcess(boolean support) { return this; }
        public Builder setGDPRConsent(int consent) { return this; }
        public PAGConfig build() { return new PAGConfig(); }
    }
}
