/*
 * Provides an AdCallback that ignores every outcome, because its success, error and failure
 * handlers all do nothing.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.AdCallback

internal class GreenpMainFragmentCountImpListener : AdCallback {

    override fun onSuccess() {
        // No op
    }

    override fun onError(throwable: Throwable) {
        // No op
    }

    override fun onFail(error: ErrorCode) {
        // No op
    }
}
