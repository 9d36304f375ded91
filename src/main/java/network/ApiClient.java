/*
 * Plain HTTP client of the theme server, without Retrofit. Every public method builds a path and
 * query, encoding the free-text values with Uri.encode, and hands it to get. get runs one GET on a
 * new thread, parses the body as a JSON object and posts the outcome to the main looper. The
 * callback runs exactly once per call: success with the JSON object, or false with null data on
 * any failure. Methods that take no user id use the one read from AppConfig when the client was
 * built.
 */
package network;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.pridabex.keyboard.common.Logger;
import com.pridabex.keyboard.common.ThemeItem;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Calls of the keyboard screens to the theme server. Every call goes to HOST, the one server setting
 * (a full URL that a screen names keeps only its path and query); the answer, a JSON object, comes
 * back on the main thread.
 */
public class ApiClient {
    /**
     * Public and mutable: a change applies to every request started afterwards, since get reads it
     * each time.
     */
    public static String HOST = "http://127.0.0.1:8086";

    public interface ApiCallback {
        void onResult(boolean success, Object data);
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    private final String userId;

    /**
     * The user id is read once here; a later change in AppConfig is not seen by this client.
     */
    public ApiClient(Context context) { userId = data.AppConfig.getInstance(context).getUserId(); }

    /** GETs a full URL (point reward), searches photos for a word, or without one asks for the recent and popular words. */
    public void request(String urlOrKeyword, ApiCallback callback) {
        if (urlOrKeyword.startsWith("http")) {
            Uri uri = Uri.parse(urlOrKeyword);
            get(uri.getEncodedPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery()), callback);
        } else if (urlOrKeyword.isEmpty()) {
            get("/photo/keywords", callback);
        } else {
            // A plain word asks for the first page of its results.
            requestWithPage(urlOrKeyword, "1", callback);
        }
    }

    /**
     * Only keyword is encoded; page is sent as given.
     */
    public void requestWithPage(String keyword, String page, ApiCallback callback) {
        get("/photo/search?q=" + Uri.encode(keyword) + "&page=" + page, callback);
    }

    public void requestThemeList(String userId, int size, ApiCallback callback) {
        // The empty category is still sent, as an empty parameter.
        requestThemeList(userId, size, "", callback);
    }

    public void requestThemeList(String userId, int size, String category, ApiCallback callback) {
        get("/theme/list?user_id=" + Uri.encode(userId) + "&size=" + size + "&category=" + Uri.encode(category), callback);
    }

    public void requestThemeSearch(boolean star, String keyword, int type, int page, ApiCallback callback) {
        get("/theme/search?star=" + (star ? 1 : 0) + "&keyword=" + Uri.encode(keyword) + "&type=" + type + "&page=" + page, callback);
    }

    public void requestSearchKeywords(boolean star, String uuid, String a, String b, String c, ApiCallback callback) {
        get("/theme/keywords?star=" + (star ? 1 : 0) + "&uuid=" + Uri.encode(uuid), callback);
    }

    public void requestDeleteKeyword(String word, String star, ApiCallback callback) {
        get("/theme/keyword/delete?star=" + star + "&word=" + Uri.encode(word), callback);
    }

    public void requestThemeInfo(String idx, ApiCallback callback) { get("/theme/info?idx=" + Uri.encode(idx), callback); }

    /**
     * Uses the client's own user id, unlike requestThemeList, which takes one from the caller.
     */
    public void purchaseTheme(String idx, ApiCallback callback) {
        get("/theme/buy?idx=" + Uri.encode(idx) + "&user_id=" + Uri.encode(userId), callback);
    }

    public void sendUsedTheme(String userId, String deviceId, String theme, ApiCallback callback) {
        get("/theme/used?user_id=" + Uri.encode(userId) + "&device=" + Uri.encode(deviceId) + "&theme=" + Uri.encode(theme), callback);
    }

    public void registerMyTheme(String idx, ApiCallback callback) {
        get("/theme/register?idx=" + Uri.encode(idx) + "&user_id=" + Uri.encode(userId), callback);
    }

    /**
     * Sends the same request as registerMyTheme.
     */
    public void requestRegisterMyTheme(String idx, ApiCallback callback) { registerMyTheme(idx, callback); }

    public void requestMyThemes(ApiCallback callback) { get("/theme/mine?user_id=" + Uri.encode(userId), callback); }

    public void deleteThemes(List<ThemeItem> themes, ApiCallback callback) {
        StringBuilder ids = new StringBuilder();
        // Joins ids with commas: themes 3, 5 and 9 give "3,5,9", which the encoding below sends as
        // "3%2C5%2C9"; an empty list sends an empty idx.
        for (ThemeItem t : themes) ids.append(ids.length() == 0 ? "" : ",").append(t.getIdx());
        get("/theme/delete?user_id=" + Uri.encode(userId) + "&idx=" + Uri.encode(ids.toString()), callback);
    }

    /** One point for the user, asked by the keyboard on POINT_CHARGE. */
    public void chargePoint(String userId, ApiCallback callback) { get("/point/charge?user_id=" + Uri.encode(userId), callback); }

    private void get(final String pathAndQuery, final ApiCallback callback) {
        // One new thread per call; nothing limits how many run at once.
        new Thread(() -> {
            JSONObject result = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(HOST + pathAndQuery).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                // At status 400 or above the error body is read, so a JSON error body still counts
                // as success; with no error body the read throws and the call reports failure.
                try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    // Stops at end of stream, where read returns -1.
                    for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                    // A body that is not a JSON object throws here, and the call reports failure.
                    result = new JSONObject(buf.toString("UTF-8"));
                }
            } catch (Exception e) {
                Logger.e("ApiClient " + pathAndQuery + " : " + e);
            }
            final JSONObject answer = result;
            // Success means only that a JSON object was parsed, whatever the HTTP status.
            main.post(() -> callback.onResult(answer != null, answer));
        }).start();
    }
}
