/*
 * Gson response wrapper whose list can arrive under "data", "list" or "myAlbum", alongside
 * total_count and State's fields.
 */
package com.ixretor.whosfanglobal.api.data

import com.google.gson.annotations.SerializedName

open class ItemList<T> : State() {
    @SerializedName(value = "data", alternate = ["list", "myAlbum"])
    var itemList: List<T>? = null
        private set

    @SerializedName(value ="total_count")
    var totalCount = 0
        private set
}
