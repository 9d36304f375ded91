/*
 * A plain Gson model of a credit record: email, credit (defaulting to 0) and rdate.
 */
package com.ixretor.whosfanglobal.api.data.user

import com.google.gson.annotations.SerializedName

class SubscribeCreditInfo {
    @SerializedName("email")
    var email: String? = null
    @SerializedName("credit")
    var credit: Int = 0
    @SerializedName("rdate")
    var rdate: String? = null
}
