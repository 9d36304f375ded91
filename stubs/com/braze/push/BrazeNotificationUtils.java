// Stands in for com.braze.push.BrazeNotificationUtils of the Braze SDK (push; not in this build): opens the deep link
// an opened notification carries in its "uri" extra, if any.
package com.braze.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrazeNotificationUtils {
    public static void routeUserWithNotificationOpenedIntent(Context context, Intent intent) {
        String uri = intent.getStringExtra("uri");
        if (uri == null) return;
        // Ignores the back-stack settings in BrazeConfig, which the real SDK applies.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
