/*
 * Wraps one nullable Recommend under the recommend key of a State response.
 */
package com.ixretor.whosfanglobal.api.data.user

import com.ixretor.whosfanglobal.api.data.State

import com.google.gson.annotations.SerializedName

class RecommendResponse : State() {
    @SerializedName("recommend")
    var recommend: Recommend? = null
}
