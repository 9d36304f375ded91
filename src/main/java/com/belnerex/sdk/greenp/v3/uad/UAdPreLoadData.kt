/*
 * Holds preloaded banner views, a native ad view queue and a reward manager, each starting null.
 */
package com.belnerex.sdk.greenp.v3.uad

import android.view.View
import java.util.concurrent.LinkedBlockingQueue

class UAdPreLoadData {
    var defaultBanner: View? = null
    var splashBanner: View? = null
    var listNativeAdQueue: LinkedBlockingQueue<View>? = null
    var slideReward: UAdRewardManager? = null
}
