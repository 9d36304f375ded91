/*
 * Events UAdReward forwards; onSkip means the ad was dismissed before any reward.
 */
package com.belnerex.sdk.adsu.view

interface URewardListener {
	fun onClick()

	fun onClose()

	fun onComplete()

	fun onFailed(msg: String)

	fun onLoaded()

	fun onShow()

	fun onSkip()
}
