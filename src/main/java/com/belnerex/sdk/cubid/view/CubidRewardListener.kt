/*
 * Callbacks a CubidReward owner receives as a rewarded ad loads, plays and closes.
 */
package com.belnerex.sdk.cubid.view

import com.belnerex.sdk.cubid.util.CubidError

@Suppress("unused")
interface CubidRewardListener {
  fun onLoadFailed(error: CubidError)
  fun onLoad()

  fun onShow()
  fun onComplete()
  fun onSkip()
  fun onClose()
  fun onClick()
}
