// Stands in for com.appboy.Appboy of the Braze SDK (analytics; not in this build): custom events are only logged.
package com.appboy;

import android.content.Context;
import android.util.Log;

public class Appboy {
    private static Appboy instance;

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) instance = new Appboy();
        return instance;
    }

    public void logCustomEvent(String eventName) {
        Log.d("Appboy", "custom event " + eventName);
    }
}
