/*
 * Extends a coin entry with information and state strings read from JSON, exposed through getters;
 * the inherited parcel format does not include them.
 */
package com.ixretor.whosfanglobal.api.apiv4.coin

import com.google.gson.annotations.SerializedName

class CoinLog : CoinStatus() {

    @SerializedName("information")
    private var information: String? = null

    @SerializedName("state")
    private var state: String? = null

    fun getInformation(): String? {
        return information
    }

    fun getState(): String? {
        return state
    }
}
