/*
 * Overrides URLSpan's click so the span's url is parsed and handed to CommonUtils.openUri with the
 * clicked view's context.
 */
package com.ixretor.whosfanglobal.core.common

import android.net.Uri
import android.text.style.URLSpan
import android.view.View
import com.ixretor.whosfanglobal.common.util.CommonUtils

/** A link in a post's text that opens its address in the browser. */
class ClickURLSpan(url: String?) : URLSpan(url) {
    override fun onClick(widget: View) {
        CommonUtils.openUri(widget.context, Uri.parse(url))
    }
}
