package com.ixretor.whosfanglobal.api.data.user

import d4.c

/**
 * Plain holder, not Parcelable; credit stays 0 when absent from the response.
 */
class SubscribeCreditInfo {
    @c("email")
    var email: String? = null
    @c("credit")
    var credit: Int = 0
    @c("rdate")
    var rdate: String? = null
}
