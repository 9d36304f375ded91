// Stands in for com.braze.support.PermissionUtils of the Braze SDK: answers from the platform's permission check.
package com.braze.support;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
