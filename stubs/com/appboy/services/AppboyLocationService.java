// Stands in for com.appboy.services.AppboyLocationService of the Braze SDK (push/analytics; not in this build):
// location collection is not started.
package com.appboy.services;

import android.content.Context;

public class AppboyLocationService {
    public static void requestInitialization(Context context) {
    }
}
