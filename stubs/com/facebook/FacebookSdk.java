// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.android:facebook-core), which this build does not carry:
// only getApplicationContext and getCacheDir, answered with the running application and its cache folder.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {}

    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static java.io.File getCacheDir() {
        return getApplicationContext().getCacheDir();
    }
}
