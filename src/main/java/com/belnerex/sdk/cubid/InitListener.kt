/*
 * Callback for one sub-SDK start; the failure error may be null.
 */
package com.belnerex.sdk.cubid

import com.belnerex.sdk.cubid.util.CubidError

/** Result of starting one sub-SDK (AdMob wrapper, CubeX, Pangle) through its dispatcher. */
interface InitListener {
    fun onSuccess()
    fun onFailed(e: CubidError?)
}
