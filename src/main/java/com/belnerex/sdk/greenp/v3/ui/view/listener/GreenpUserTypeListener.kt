package com.belnerex.sdk.greenp.v3.ui.view.listener

/** 구독 정보 데이터 */
interface GreenpUserTypeListener {

    /**
     * Greenp API 서버의 미디어 리뷰, 답변자 평가 가능 여부 데이터를 전달받았을때의 호출부
     *
     * @property first Boolean 미디어 리뷰 가능 여부 (true : 작성 가능 / false : 작성 불가능)
     * @property second Boolean 답변자 평가 가능 여부 (true : 작성 가능 / false : 작성 불가능)
     */
    fun onSuccess(first:Boolean, second:Boolean)
}
