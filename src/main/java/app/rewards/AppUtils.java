/*
 * Stateless static helpers used across the reward screens. They cover number formatting,
 * dp-to-pixel conversion, preference writes, button labels by offer type, installed-package checks
 * and reading the device's Android ID.
 */
package app.rewards;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.TypedValue;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public abstract class AppUtils {

    public static String formatNumber(double n) {
        try {
            // BigDecimal holds the exact value of the double, and stripTrailingZeros removes
            // trailing zeros. The pattern groups thousands and keeps at most two fraction digits,
            // using the default locale's separators. For example, 1234567.891 becomes
            // "1,234,567.89" and 1500.0 becomes "1,500".
            return new DecimalFormat("###,###.##").format(new BigDecimal(n).stripTrailingZeros());
        } catch (Exception e) {
            // NaN and infinities cannot become a BigDecimal, so they fall back to plain
            // String.valueOf output, such as "NaN".
            return String.valueOf(n);
        }
    }

    public static int dpToPx(Context context, float dp) {
        // The cast truncates toward zero. For example, 12dp at density 2.625 is 31.5, which
        // becomes 31 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void savePreference(Context context, String key, boolean value) {
        // Uses the private "adbc_reward" preferences file. apply() writes to disk in the
        // background, but the in-memory value changes right away.
        SharedPreferences pref = context.getSharedPreferences("adbc_reward", Context.MODE_PRIVATE);
        pref.edit().putBoolean(key, value).apply();
    }

    /**
     * Maps an offer type to a Korean button label: the shorter form when installed is true, the
     * action phrase otherwise. Type 7 and any unlisted type fall through to the default pair.
     */
    public static String getButtonLabel(boolean installed, int type) {

        switch (type) {
            case 1:
                return installed ? "설치" : "내려받기";
            case 2:
                return installed ? "실행" : "오픈하기";
            case 3:
                return installed ? "참여" : "참여하기";
            case 4:
                return installed ? "구매" : "구매하기";
            case 5:
                return installed ? "구독" : "구독하기";
            case 6:
                return installed ? "클릭" : "클릭하기";
            case 8:
                return installed ? "뉴스" : "뉴스보기";
            default:
                return installed ? "적립" : "적립하기";
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // packageName must not be null, because trim is called on it before the lookup.
        packageName = packageName.trim();

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (info != null) {
                return true;
            }

        } catch (PackageManager.NameNotFoundException nnfe) {
        }

        // Reached only when the package lookup throws NameNotFoundException or returns null.
        return false;
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // "-1" is returned in place of the ID on any failure, so callers always receive a
            // non-empty string.
            return "-1";
        }
    }
}
