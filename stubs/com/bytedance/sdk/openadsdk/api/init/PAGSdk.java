// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which the registry does not serve: only the members the code calls.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import com.bytedance.sdk.openadsdk.api.PAGStandIn;

public class PAGSdk {
    public interface PAGInitCallback { void success(); void fail(int code, String message); }
    /** Succeeds for a non-empty app id. */
    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        if (config.appId == null || config.appId.isEmpty()) { callback.fail(4000, "app id is empty"); return; }
        PAGStandIn.context = context.getApplicationContext();
        callback.success();
    }
    public static boolean isInitSuccess() { return PAGStandIn.context != null; }
}
