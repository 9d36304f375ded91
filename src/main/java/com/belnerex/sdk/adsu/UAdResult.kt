package com.belnerex.sdk.adsu

import com.google.android.ump.FormError

sealed class UAdResult {
    /**
     * 광고를 노출할 준비가 완료되면 콜백으로 전달 됩니다.
     */
    object Ready : UAdResult()

    /**
     * 광고가 정상적으로 노출 되었다면 콜백으로 전달 됩니다.
     */
    object Shown : UAdResult()

    /**
     * 광고가 실패하였다면 콜백으로 전달 됩니다.
     */
    data class Failed(val reason: String? = null) : UAdResult()

    /**
     * Unlike Failed, this carries a structured error and may hold null.
     */
    data class ShowFailed(val error: FormError?) : UAdResult()
}
