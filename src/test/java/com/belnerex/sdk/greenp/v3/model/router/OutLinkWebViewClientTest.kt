/*
 * Checks how OutLinkWebViewClient routes links: a fake main-frame GET request with a user gesture
 * is built for each address, and onPopUpBrowser records the URI handed out. The challenge page
 * address is rebuilt from ApiEndpoint.GREENP_EVENT_CHALLENGE's encrypted host and path, with a key
 * made from GreenpApiConfig.Endpoints' simple name. Returning false keeps that page loading in the
 * WebView; any other link returns true and goes to the callback.
 */
package com.belnerex.sdk.greenp.v3.model.router

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.ApiEndpoint
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OutLinkWebViewClientTest {
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun theEventPageStaysInTheWebViewAndOtherLinksGoToTheBrowser() {
        val client = OutLinkWebViewClient()
        var opened: Uri? = null
        client.onPopUpBrowser = { opened = it }
        val web = WebView(RuntimeEnvironment.getApplication())

        // The challenge page's address, through the SDK's own decryption
        val key = AesTextCrypto.makeKey(GreenpApiConfig.Endpoints::class.java.simpleName)
        // Host and path are decrypted separately with the same key and joined after the https
        // scheme.
        val challenge = ApiEndpoint.GREENP_EVENT_CHALLENGE.run { "https://" + AesTextCrypto.decrypt(host, key) + AesTextCrypto.decrypt(path, key) }
        assertFalse(client.shouldOverrideUrlLoading(web, request(challenge)))
        // The callback must not fire for the page that stays in the WebView.
        assertNull(opened)

        assertTrue(client.shouldOverrideUrlLoading(web, request("https://shop.example/item?id=3")))
        assertEquals(Uri.parse("https://shop.example/item?id=3"), opened)
    }
}
