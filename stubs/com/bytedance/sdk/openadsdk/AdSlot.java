// Stand-in for the Pangle SDK (older TT API; not served by the registry): only the members the code calls; loads end in no fill (20001).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public static class Builder {
        public Builder setCodeId(String codeId) { return this; }
        public AdSlot build() { return new AdSlot(); }
    }
}
