/*
 * Combines the base, review, self-review, join and user-type listener interfaces into one abstract
 * class whose every callback has an empty body, so a subclass overrides only the results it needs.
 */
package com.belnerex.sdk.greenp.v3.ui.view.listener

import com.belnerex.sdk.greenp.v3.model.entity.JoinData
import com.belnerex.sdk.greenp.v3.model.error.GreenpError

import java.util.ArrayList

/**
 * 광고 참여 결과 데이터, 미디어 리뷰 데이터, 답변자 평가 리뷰를 수신하기 위한 리스너 클래스
 */
abstract class GreenpOperationListener : GreenpBaseListener, GreenpReviewListener, GreenpSelfReviewListener, GreenpAdJoinListener, GreenpUserTypeListener {

    override fun onError(throwable: Throwable) {

    }

    override fun onFail(error: GreenpError) {

    }

    override fun onSuccess() {

    }

    /**
     * The onSuccess overloads are told apart only by their parameter types.
     */
    override fun onSuccess(url: String) {

    }

    override fun onSuccess(url: String, grpKey: String, index: Int) {

    }

    override fun onSuccess(list: ArrayList<JoinData>) {

    }

    override fun onSuccess(first: Boolean, second: Boolean) {

    }
}
