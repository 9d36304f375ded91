/*
 * Receives the SSP native ad's load, failure, impression and click callbacks once ChartManager
 * registers it, and ignores them all.
 */
package com.ixretor.whosfanglobal.hanteochart.manager

import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener

class NativeAdEventListener: INativeAdEventCallbackListener {
    override fun onNativeAdLoadSuccess() {
    }

    override fun onNativeAdLoadFailed(sspErrorCode: SSPErrorCode) {
    }

    override fun onImpression() {
    }

    override fun onClicked() {
    }


}
