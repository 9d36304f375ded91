// Stand-in for the Mobon SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in "No fill".
// The code reached it through shortened names; these are named after their use.
package com.mobon.sdk;

import android.app.Activity;

public class MobonSdk {
    public MobonSdk(Activity activity, String appId) {}
    public void setChildDirected(boolean childDirected) {}
    static void noFill(Runnable failure) { new android.os.Handler(android.os.Looper.getMainLooper()).post(failure); }
}
