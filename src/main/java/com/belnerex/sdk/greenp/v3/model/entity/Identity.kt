/*
 * Holds identifier strings, each empty until a caller sets it.
 */
package com.belnerex.sdk.greenp.v3.model.entity

data class Identity(
    var appCode: String = "", // 연동 코드
    var userId: String = "", // 사용자 아이디

    var deviceId: String = "",
    var adid: String = "",
    var appUniqKey: String = ""
)
