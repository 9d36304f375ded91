// Stand-in for the Pangle SDK (older TT API; not served by the registry): only the members the code calls; loads end in no fill (20001).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static boolean initialized;
    public static boolean isInitSuccess() { return initialized; }
    public static TTAdManager getAdManager() { return new TTAdManager(); }
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        initialized = true;
        // Succeeds at once on the caller's thread; the real SDK reports later.
        callback.success();
    }
    public interface InitCallback {
        void success();
        void fail(int code, String msg);
    }
}
