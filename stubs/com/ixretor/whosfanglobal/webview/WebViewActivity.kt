// TEMPORARY placeholder for webview/WebViewActivity.kt (part "vote, chart and web"), still in excluded.txt: only the
// members the main screen, its deep links and the login screen call. Delete it when that file leaves build-tools/excluded.txt.
package com.ixretor.whosfanglobal.webview

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

class WebViewActivity : AppCompatActivity() {
    fun showLoginDialog(nextAction: String?) {}

    companion object {
        @JvmStatic
        fun createIntent(context: Context?, title: String?, url: String?, showControl: Boolean): Intent =
            Intent(context, WebViewActivity::class.java).putExtra("title", title).putExtra("url", url).putExtra("showControl", showControl)

        @JvmStatic
        fun createIntentWithHeader(context: Context?, title: String?, url: String?, showControl: Boolean, showHeader: Boolean): Intent =
            createIntent(context, title, url, showControl, showHeader)

        @JvmStatic
        fun createIntent(context: Context?, title: String?, url: String?, showControl: Boolean, showHeader: Boolean): Intent =
            Intent(context, WebViewActivity::class.java).putExtra("title", title).putExtra("url", url)
                .putExtra("showControl", showControl).putExtra("showHeader", showHeader)
    }
}
