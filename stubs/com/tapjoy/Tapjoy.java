// Stand-in for the Tapjoy SDK (vendor-hosted, not served by the registry): only the members the code calls; connects, but placements have no content.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

public class Tapjoy {
    private static boolean connected;
    public static boolean isConnected() { return connected; }
    /**
     * Connected at once for any key; Tapjoy's connect contacts its server first and may fail.
     */
    public static void connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        connected = true;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(listener::onConnectSuccess);
    }
    public static void setActivity(Activity activity) {}
    public static void onActivityStart(Activity activity) {}
    public static void onActivityStop(Activity activity) {}
    public static TJPlacement getPlacement(String name, TJPlacementListener listener) { return new TJPlacement(name, listener); }
}
