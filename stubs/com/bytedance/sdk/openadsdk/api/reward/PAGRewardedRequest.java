// Stand-in for the Pangle SDK (PAG API; not served by the registry): only the members the code calls; loads end in no fill (20001).
package com.bytedance.sdk.openadsdk.api.reward;

import java.util.Map;

public class PAGRewardedRequest {
    public void setExtraInfo(Map<String, Object> extraInfo) {}
}
