/*
 * Callbacks for native ad loading, passing the loaded view.
 */
package com.belnerex.sdk.adsu.view

import android.view.View

interface UAdNativeAdLoadListener {
    fun onLoaded(adView: View)
    fun onLoadFail(msg: String)
    fun onImpression()
    fun onClick()
}
