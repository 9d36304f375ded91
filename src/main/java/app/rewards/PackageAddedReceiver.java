/*
 * Listens for package-installed broadcasts. When the added package matches the package name stored
 * in SessionState, it sets the shared agreed flag to true. Exceptions are logged rather than
 * thrown out of onReceive.
 */
package app.rewards;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class PackageAddedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        try {
            if (!TextUtils.isEmpty(action) && Intent.ACTION_PACKAGE_ADDED.equals(action)) {

                if (intent.getData() != null) {
                    // The data URI has the form "package:com.example.app", so removing the scheme
                    // prefix leaves the bare package name for comparison.
                    String packageName = intent.getData().toString().replaceAll("package:", "");

                    try {
                        // TextUtils.equals accepts null on either side. Because packageName
                        // defaults to "", an unset session never matches a real package name.
                        if (TextUtils.equals(SessionState.packageName, packageName)) {
                            SessionState.agreed = true;
                        }

                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
