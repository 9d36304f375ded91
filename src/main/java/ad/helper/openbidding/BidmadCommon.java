/*
 * Static entry points that start SDK authorization and pass debug, version and test-device
 * settings straight through to Common. Both initializeSdk overloads build a fresh BaseAuthTask on
 * the given activity and execute it with a single key. The key-less overload uses the site id that
 * the task's getManifestSiteId returns, and the other uses the caller's appKey.
 */
package ad.helper.openbidding;

import ad.helper.openbidding.initialize.BaseAuthTask;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.prilatec.sdk.Common;

public class BidmadCommon {

    public static void initializeSdk(Activity activity) {
        OBHLog.write("", "BidmadCommon initializeSdk key");
        BaseAuthTask baseAuthTask = new BaseAuthTask(activity);
        baseAuthTask.execute(baseAuthTask.getManifestSiteId());
    }

    public static void initializeSdk(Activity activity, @NonNull String appKey) {
        OBHLog.write("", "BidmadCommon initializeSdk");
        BaseAuthTask baseAuthTask = new BaseAuthTask(activity);
        baseAuthTask.execute(appKey);
    }

    public static void setDebugging(boolean visible){
        Common.setDebugging(visible);
    }


    public static String getSDKVersion() {
        return Common.getSDKVersion();
    }

    public static String getGgTestDeviceid() {
        return Common.getGgTestDeviceid();
    }

    public static void setGgTestDeviceid(String getGgTestDeviceid) {
        Common.setGgTestDeviceid(getGgTestDeviceid);
    }
}
