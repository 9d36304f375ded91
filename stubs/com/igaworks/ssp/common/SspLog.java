// Stand-in for the AdPopcorn SSP SDK (com.igaworks.ssp), which the registry does not serve: only the members the Cocos2d-x plugin calls.
package com.igaworks.ssp.common;

/** The SDK's debug log (the plugin reached it through a shortened name). */
public class SspLog {
    public static void d(Thread thread, String message) { android.util.Log.d("AdPopcornSSP", thread.getName() + " " + message); }
}
