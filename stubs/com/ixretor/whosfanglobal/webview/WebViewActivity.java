// TEMPORARY placeholder for webview/WebViewActivity.kt (part "vote, chart and web"); delete it when that file leaves
// build-tools/excluded.txt.
package com.ixretor.whosfanglobal.webview;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity extends AppCompatActivity {
    public static Intent createIntent(Context context, String title, String url, boolean showControl) {
        return new Intent(context, WebViewActivity.class).putExtra("title", title).putExtra("url", url);
    }

    public static Intent createIntentWithHeader(Context context, String title, String url, boolean showControl, boolean showHeader) {
        return createIntent(context, title, url, showControl);
    }
}
