// Stand-in for the InMobi SDK (not served by the registry): only the members the code calls; loads end in no fill.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public class InMobiSdk {
    /**
     * Reports success at once, on the calling thread, and ignores the account id and consent.
     */
    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        listener.onInitializationComplete(null);
    }
}
