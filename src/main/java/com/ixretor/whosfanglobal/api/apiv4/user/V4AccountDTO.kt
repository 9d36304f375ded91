package com.ixretor.whosfanglobal.api.apiv4.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.ixretor.whosfanglobal.api.apiv4.coin.CoinStatus
import com.ixretor.whosfanglobal.api.apiv4.coin.ProductStatus
import java.util.ArrayList

/**
 * Gson-populated wrapper; its Parcelable form carries the fields below as one JSON string.
 */
class V4AccountDTO : Parcelable {
    @SerializedName("userDetail")
    val userDetail: UserDetail? = null

    @SerializedName("productStatus")
    val productStatus: ArrayList<ProductStatus>? = null

    @SerializedName("coinStatus")
    val coinStatus: ArrayList<CoinStatus>? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field values are written as a single JSON string.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(Gson().toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<V4AccountDTO> =
            object : Parcelable.Creator<V4AccountDTO> {
                override fun createFromParcel(parcel: Parcel): V4AccountDTO {
                    // Reads back the JSON string and rebuilds the instance with its field values.
                    return Gson().fromJson(parcel.readString(), V4AccountDTO::class.java)
                }

                override fun newArray(size: Int): Array<V4AccountDTO?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
