/*
 * A process-wide holder of the keyboard's account data, kept in a private preference file. It is
 * created lazily and replaced when it is requested with a different application context. It also
 * sends theme purchases to ApiClient and reduces the reply to a yes or no for the callback.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridabex.keyboard.common.Logger;

import java.util.UUID;

import listener.ThemeUploadCallback;
import network.ApiClient;

/** The host app's account as the keyboard sees it: user id ("guest" until signed in) and a device uuid. */
public class AppConfig {
    private static AppConfig instance;
    private final Context context;
    private final SharedPreferences prefs;

    private AppConfig(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("keyboard_account", Context.MODE_PRIVATE);
        // The uuid is generated only when the file has none, so it stays the same across launches
        // until the preferences are cleared.
        if (!prefs.contains("uuid")) prefs.edit().putString("uuid", UUID.randomUUID().toString()).apply();
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) instance = new AppConfig(context);
        return instance;
    }

    public String getUserId() { return prefs.getString("user_id", "guest"); }
    public void setUserId(String userId) { prefs.edit().putString("user_id", userId).apply(); }
    public String getUuid() { return prefs.getString("uuid", ""); }

    /** Buys the theme of the response for the user; the callback hears whether the server took it. */
    public void purchaseTheme(ThemeResponse response, final ThemeUploadCallback callback) {
        new ApiClient(context).purchaseTheme(response.getThemeItem().getIdx(), (ok, data) -> {
            Logger.debug("purchaseTheme " + data);
            // True only if the call succeeded and the reply's "Result" reads "true" in any letter
            // case, for example "TRUE"; data is cast to JSONObject, and getThemeItem must not be
            // null.
            callback.onUploaded(ok && data != null && "true".equalsIgnoreCase(((org.json.JSONObject) data).optString("Result")));
        });
    }
}
