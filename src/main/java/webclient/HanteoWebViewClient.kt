/*
 * WebView client that sends custom-scheme links to DeepLinkRouter and keeps the last one. It shows
 * the loading view when a page starts and hides it when the page finishes. The fragment is held
 * weakly, and after destroy the callbacks reach nothing.
 */
package webclient

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixretor.whosfanglobal.webview.IxretorWebViewFragment
import deeplink.DeepLinkRouter
import java.lang.ref.WeakReference

/**
 * The in-app browser's client: app links (whosfanglobal://) go to the deep-link router, other pages
 * load here; the loading view follows the page.
 */
open class HanteoWebViewClient(fragment: IxretorWebViewFragment) : WebViewClient() {
    /**
     * A weak reference, so the WebView's client does not keep the fragment alive after it is
     * destroyed.
     */
    private val fragmentRef = WeakReference(fragment)
    private var pendingUri: Uri? = null

    fun getFragmentRef(): WeakReference<IxretorWebViewFragment> = fragmentRef

    /** The last app link the page opened, kept to be routed again after a login. */
    fun deepLinkUri(): Uri? = pendingUri

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Returning false lets the WebView load the URL itself.
        val uri = request?.url ?: return false
        // The scheme match ignores case, and every other scheme, http included, loads normally in
        // the WebView.
        if (!"whosfanglobal".equals(uri.scheme, ignoreCase = true)) return false
        // If the fragment is gone, the app link is passed back to the WebView instead of being
        // routed.
        val fragment = fragmentRef.get() ?: return false
        // The link is stored before routing, so deepLinkUri can return it even if routing leads to
        // a login.
        pendingUri = uri
        DeepLinkRouter.route(uri = uri, fragment = fragment)
        return true
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        fragmentRef.get()?.showLoadingAsync()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        fragmentRef.get()?.let {
            it.hideLoadingAsync()
            // Navigation buttons are updated only while the fragment still has a view, which
            // avoids touching a torn-down UI.
            if (it.view != null) it.webViewModel.updateNavigationButtons()
        }
    }

    /**
     * Call this when the web view is torn down; it drops the fragment and the stored link.
     */
    fun destroy() {
        fragmentRef.clear()
        pendingUri = null
    }
}
