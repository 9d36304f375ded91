/*
 * Reports page-load progress to the web view fragment, which it holds weakly so the client does
 * not keep a destroyed fragment alive.
 */
package webclient

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.ixretor.whosfanglobal.webview.IxretorWebViewFragment
import java.lang.ref.WeakReference

/**
 * Hides the loading view once the page has fully loaded.
 */
class HanteoWebChromeClient(fragment: IxretorWebViewFragment) : WebChromeClient() {
    private val fragmentRef = WeakReference(fragment)

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // The loading view is hidden only once progress reaches 100; smaller values do nothing.
        if (newProgress >= 100) fragmentRef.get()?.hideLoadingAsync()
    }

    /**
     * After release, progress updates no longer reach any fragment.
     */
    fun release() {
        fragmentRef.clear()
    }
}
