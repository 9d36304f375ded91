/*
 * Holds the helper's fixed API version, returned by getSDKVersion, and the log name constant.
 */
package ad.helper.openbidding;

public class Constant {
    private static final String API_VERSION = "3.2.0-obh";
    public static final String LOG_NAME = "AdmobOpenBiddingHeler";
    
    public static String getSDKVersion() {
        return API_VERSION;
    }
}
