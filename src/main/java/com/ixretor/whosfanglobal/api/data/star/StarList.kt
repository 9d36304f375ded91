/*
 * Splits a star response into a nullable recommend list and a nullable main star list, on top of
 * State.
 */
package com.ixretor.whosfanglobal.api.data.star

import com.ixretor.whosfanglobal.api.data.ItemList
import com.ixretor.whosfanglobal.api.data.State

import com.google.gson.annotations.SerializedName

class StarList : State() {
    @SerializedName("recommend")
    var recommendList: ItemList<Star>? = null
    @SerializedName("star")
    var starList: ItemList<Star>? = null
}
