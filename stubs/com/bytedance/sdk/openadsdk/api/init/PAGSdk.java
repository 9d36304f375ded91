// Stand-in for the Pangle SDK (PAG API; not served by the registry): only the members the code calls; loads end in no fill (20001).
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;

public class PAGSdk {
    private static boolean initialized;
    public static boolean isInitSuccess() { return initialized; }
    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        initialized = true;
        callback.success();
    }
    public interface PAGInitCallback {
        void success();
        void fail(int code, String msg);
    }
    /** Every load: no fill. */
    public static void noFill(java.util.function.BiConsumer<Integer, String> failure) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> failure.accept(20001, "no fill"));
    }
}
