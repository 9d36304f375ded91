package com.belnerex.sdk.greenp.v3.ui.view.listener

/** 질문자 평가 데이터 */
interface GreenpReviewListener {

    /**
     * Greenp API 미디어 리뷰 통신이 성공하였을때의 호출부
     *
     * @property url String 닉네임 하단의 별 클릭 이벤트에 따른 WebView URL
     */
    fun onSuccess(url:String)
}
