// Stands in for com.appboy.Appboy of the Braze SDK (analytics; not in this build): custom events are only logged.
package com.appboy;

import android.content.Context;
import android.util.Log;

public class Appboy {
    private static Appboy instance;
    private static com.braze.configuration.BrazeConfig config;

    /** Keeps the configuration; true as the SDK answers when it accepts one. */
    public static boolean configure(Context context, com.braze.configuration.BrazeConfig brazeConfig) {
        config = brazeConfig;
        return true;
    }

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) instance = new Appboy();
        return instance;
    }

    public void logCustomEvent(String eventName) {
        // Only logged here; the real SDK records and sends the event.
        Log.d("Appboy", "custom event " + eventName);
    }
}
