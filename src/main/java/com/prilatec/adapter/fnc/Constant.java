/*
 * Holds the adapter's log and network names, the version string that getSDKVersion returns, and a
 * request timer value.
 */
package com.prilatec.adapter.fnc;

public class Constant {
    public static final String LOG_NAME = "BidmadFNCAdaptor";
    public static final String FNC_NETWORK = "FNCNetworkConnect";
    private static final String API_VERSION = "3.2.1-adapter";

    public static String getSDKVersion() {
        return API_VERSION;
    }

    public static final int TIMER_REQUEST = 5000;
}
