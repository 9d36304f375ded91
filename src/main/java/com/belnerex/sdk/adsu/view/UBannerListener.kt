/*
 * Callbacks a banner gives the app: click, load failure message, loaded view.
 */
package com.belnerex.sdk.adsu.view

import android.view.View

interface UBannerListener {
	fun onClick()

	fun onLoadFail(msg: String)

	fun onLoaded(view: View)
}
