/*
 * Validates an app key, marks the SDK as initialized and asks a remote endpoint which optional
 * features to turn on. The key is usually read from application meta-data by getManifestSiteId,
 * then trimmed and checked in execute. When the key is rejected, nothing else happens and the
 * static flag stays false. Otherwise the flag that BaseAppOpen.onStart reads is set at once, and
 * the request runs on an IO thread. Its parsed flags reach a main-thread subscriber that may start
 * the test-tool manager and preloading.
 */
package ad.helper.openbidding.initialize;

import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.initialize.preload.AdPrecedency;
import ad.helper.openbidding.initialize.testtool.BidmadManager;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.ConnectionUtil;

import org.json.JSONObject;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class BaseAuthTask {

    /**
     * Static, so one value is shared by every instance in the process; only execute sets it, and
     * nothing shown clears it.
     */
    private static boolean isInit = false;
    private Activity mActivity;

    public BaseAuthTask(Activity activity) {
        mActivity = activity;
    }

    public static boolean getInitStatus() {
        return isInit;
    }

    /**
     * Returns the trimmed key when it has at least 36 characters, otherwise null. For example, "
     * abc  " trims to 3 characters and yields null, and a null input fails in trim and takes the
     * same error path.
     */
    private String setValidKey(String siteIdInManifest) {
        String siteID;

        try {
            siteID = siteIdInManifest.trim();
            if (siteID.length() < 36)
                throw new Exception("Invalid Bidmad App Key!!");
        }
        catch (Exception e) {
            new BMAdError(100).printMsg();
            OBHLog.exact("", "Bidmad AppKey Error : " + e.getMessage(), "e");
            return null;
        }

        OBHLog.exact("", "Bidmad AppKey : " + siteID, "d");
        return siteID;
    }

    public void execute(String siteIdInManifest) {
        String siteID = setValidKey(siteIdInManifest);
        if (siteID == null)
            return;

        // Set before the network result is known, so getInitStatus reports true even if the auth
        // request later fails.
        isInit = true;

        // Fetch the auth flags in the background, then apply them on the main thread
        Observable.fromCallable(() -> {
            AuthData data = null;
            try {
                String device_id = Common.getADID(mActivity.getApplicationContext());
                String url = ConnectionUtil.makeUrl("https://auth.example/api/bidmadAuthCheck.php?sid=%s&uid=%s", siteID, device_id);
                JSONObject jsonObject = ConnectionUtil.getJSONFromUrl(url);

                // Any failure in this block leaves data null instead of escaping, so it is logged
                // here once.
                if (jsonObject == null) throw new Exception("BaseAuthTask jsonObject null");
                String status = jsonObject.getString("status");
                if (!status.equals("200")) throw new Exception("server status not 200");

                JSONObject resultJSON = jsonObject.getJSONObject("result");
                if (resultJSON == null) throw new Exception("result value none");

                boolean preload = resultJSON.getBoolean("preload");
                boolean arpm = resultJSON.getBoolean("arpm");
                // The response key "testtool" feeds the tools flag, which only matters when arpm
                // is also true.
                boolean tools = resultJSON.getBoolean("testtool");

                data = new AuthData();
                data.setPreload(preload);
                data.setArpm(arpm);
                data.setTools(tools);
            }
            catch (Exception e) {
                OBHLog.write("", "BaseAuthTask parsing error : " + e.getMessage());
            }
            return data;
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
        data -> {
            if (data == null)
                return;
            if (data.isArpm()) {
                new BidmadManager(data.isTools());
            }
            if (data.isPreload()) {
                new AdPreload(mActivity, siteID).submit();
            }
        },
        e -> {
            OBHLog.write("", "BaseAuthTask error : " + e.toString());
        });
    }

    /**
     * Returns an empty string when the package lookup fails or the meta-data, bundle or key is
     * missing; execute then rejects it because its length is 0.
     */
    public String getManifestSiteId() {
        String siteID = "";
        try {
            ApplicationInfo app = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            if (app != null) {
                Bundle bundle = app.metaData;
                if (bundle != null) {
                    String info = bundle.getString("com.prilatec.sdk.APP_KEY");
                    if (info != null) {
                        siteID = info;
                    }
                }
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            OBHLog.exact("", "Manifest empty AppKey Info", "e");
        }

        return siteID;
    }

    /**
     * Adds nothing to the superclass; it exists so execute can build a preload from the activity
     * and the validated key.
     */
    private class AdPreload extends AdPrecedency {

        public AdPreload(Activity activity, String key) {
            super(activity, key);
        }
    }
}
