// TEMPORARY placeholder for webview/qrsync/QRSyncActivity.kt (part "vote, chart and web"); delete it when that
// file leaves build-tools/excluded.txt.
package com.ixretor.whosfanglobal.webview.qrsync;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class QRSyncActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();

    public static Intent createIntent(Context context, String sessionId, boolean redirect) {
        return Companion.createIntent(context, sessionId, redirect);
    }

    public static final class Companion {
        public Intent createIntent(Context context, String sessionId, boolean redirect) {
            return new Intent(context, QRSyncActivity.class).putExtra("sessionId", sessionId).putExtra("redirect", redirect);
        }
    }
}
