package com.belnerex.sdk.greenp.v3.ui.view.listener

/** 답변자 평가 데이터 */
interface GreenpSelfReviewListener {

    /**
     * Greenp API 답변자 평가 통신이 성공하였을때의 호출부
     *
     * @property url String 닉네임 하단의 별 클릭 이벤트에 따른 WebView URL
     * @property grpKey String Recycler View에서 클릭처리된 View Tag
     * @property index Int 데이터의 Index
     */
    fun onSuccess(url:String, grpKey:String, index:Int)
}
