package com.belnerex.sdk.cubid

/**
 * initialiezeListener interface
 * -----------------------------------------------------------------------------------------------
 */
interface CuBidInitListener {

    /**
     * 초기화 성공시 호출
     * */
    fun onSuccess()

    /**
     * 초기화 실패시 호출
     * */
    fun onFailed(message: String)

}
