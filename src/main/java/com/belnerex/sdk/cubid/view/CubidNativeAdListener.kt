/*
 * Callbacks a CubidNative owner receives for load results, clicks and impressions.
 */
package com.belnerex.sdk.cubid.view

import android.view.View
import com.belnerex.sdk.cubid.util.CubidError

@Suppress("unused")
interface CubidNativeAdListener {
  fun onLoadFailed(error: CubidError)
  fun onLoaded(view: View)
  fun onClick()
  fun onImpression()
}
