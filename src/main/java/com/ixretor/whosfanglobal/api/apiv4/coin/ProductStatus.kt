/*
 * Holds a product's goods index, value and name as filled by Gson, with getters for each. Its
 * parcel format has the same shape as CoinStatus: writeToParcel writes a single int, and the
 * creator consumes that int and returns a fresh ProductStatus. None of the three fields therefore
 * survive a Parcel round trip.
 */
package com.ixretor.whosfanglobal.api.apiv4.coin

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ProductStatus: Parcelable {
    @SerializedName("goodsIdx")
    private var goodsIdx: Int? = null

    @SerializedName("value")
    private var value: Long? = null

    @SerializedName("name")
    private var name: String? = null

    fun getGoodsIdx(): Int? {
        return goodsIdx
    }

    fun getName(): String? {
        return name
    }

    fun getValue(): Long? {
        return value
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ProductStatusCreator : Parcelable.Creator<ProductStatus> {
        override fun createFromParcel(parcel: Parcel): ProductStatus {
            parcel.readInt()
            return ProductStatus()
        }

        override fun newArray(size: Int): Array<ProductStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductStatus> = ProductStatusCreator()
    }
}
