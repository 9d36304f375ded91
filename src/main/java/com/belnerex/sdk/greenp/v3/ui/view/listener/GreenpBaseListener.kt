package com.belnerex.sdk.greenp.v3.ui.view.listener

import com.belnerex.sdk.greenp.v3.model.error.GreenpError

/** Base */
interface GreenpBaseListener {

    /**
     * 내부 광고 SDK 내부에서 사용되는 변수에 따른 오류가 발생 하였을때의 호출부
     *
     * @property throwable Throwable
     */
    fun onError(throwable: Throwable)

    /**
     * Greenp API 서버의 에러 내용을 받았을때의 호출부
     *
     * @property error GreenpError
     * @see GreenpError
     */
    fun onFail(error: GreenpError)

    /** Greenp API 에 요청한 내용이 성공하였을때의 호출부 */
    fun onSuccess()
}
