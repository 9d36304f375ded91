package com.ixretor.whosfanglobal.domain.model

import j4.c_2

/**
 * Each language body may be absent; a missing key leaves that field null.
 */
data class WhosfanPushBody(
    @c_2("en") val en: PushMessageBody? = null,
    @c_2("es") val es: PushMessageBody? = null,
    @c_2("ko") val ko: PushMessageBody? = null
)
