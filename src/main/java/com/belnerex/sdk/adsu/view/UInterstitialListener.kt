/*
 * Callbacks an interstitial gives the app: click, completion, failure, load, show.
 */
package com.belnerex.sdk.adsu.view

interface UInterstitialListener {
	fun onClick()

	fun onComplete()

	fun onFailed(msg: String)

	fun onLoaded()

	fun onShow()
}
