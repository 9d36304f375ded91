package com.ixretor.whosfanglobal.api.apiv4.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixretor.whosfanglobal.api.apiv4.coin.CoinStatus
import com.ixretor.whosfanglobal.api.apiv4.coin.ProductStatus
import java.util.ArrayList

/**
 * Gson-populated wrapper; its Parcelable form carries none of the fields below.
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
     * Writes only the int marker that createFromParcel consumes; the two must stay matched in
     * count and order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<V4AccountDTO> =
            object : Parcelable.Creator<V4AccountDTO> {
                override fun createFromParcel(parcel: Parcel): V4AccountDTO {
                    // Consumes the marker, then returns an empty instance, so userDetail and both
                    // lists are null after unparceling.
                    parcel.readInt()
                    return V4AccountDTO()
                }

                override fun newArray(size: Int): Array<V4AccountDTO?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
