package com.belnerex.sdk.greenp.v3.ui.view.listener

import com.belnerex.sdk.greenp.v3.model.entity.JoinData

import java.util.ArrayList

/** 광고 참여 결과 데이터 */
interface GreenpAdJoinListener {

    /**
     * Greenp API 에 광고 참여 통신이 성공하였을때의 호출부
     *
     * @property list ArrayList<JoinData>
     */
    fun onSuccess(list: ArrayList<JoinData>)
}
