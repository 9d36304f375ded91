package com.belnerex.sdk.cubid.view

import com.belnerex.sdk.cubid.util.CubidError

/**
 * [CubidBanner] 의 listener interface 를 구현하는 콜백 클래스
 *
 * [CubidBanner] 객체에 대한 광고 송출 이력을 모니터링하기 위한 콜백 클래스
 */
interface CubidBannerListener {
    /**
     * 광고 로드 성공 callback 이 과정에 배너 광고 자산이 attach 된다.
     */
    fun onLoad()

    /**
     * 광고 로드 실패 callback
     */
    fun onLoadFail(errorInfo: CubidError)

    /**
     * 광고 클릭 이력 callback
     */
    fun onClick()
}
