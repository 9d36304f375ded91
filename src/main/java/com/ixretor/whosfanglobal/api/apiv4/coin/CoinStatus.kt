/*
 * Holds one coin entry that Gson fills from the keys langIdx, userGoodsIdx, goodsIdx, value, name
 * and regDate, with getters for the goods index, date and value. No field data goes into a Parcel:
 * writeToParcel writes one int, and the creator reads that int and returns a new empty instance.
 * As a result, a CoinStatus or CoinLog passed through a Parcel arrives with every field null.
 */
package com.ixretor.whosfanglobal.api.apiv4.coin

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class CoinStatus : Parcelable {

    @SerializedName("langIdx")
    private var langIdx: Int? = null

    @SerializedName("userGoodsIdx")
    private var userGoodsIdx: Int? = null

    @SerializedName("goodsIdx")
    private var goodsIdx: Int? = null

    @SerializedName("value")
    private var value: Long? = null

    @SerializedName("name")
    private var name: String? = null

    @SerializedName("regDate")
    private var regDate: String? = null

    fun getGoodsIdx(): Int? {
        return goodsIdx
    }

    fun getRegDate(): String? {
        return regDate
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

    class CoinStatusCreator : Parcelable.Creator<CoinStatus> {
        override fun createFromParcel(parcel: Parcel): CoinStatus {
            parcel.readInt()
            return CoinStatus()
        }

        override fun newArray(size: Int): Array<CoinStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoinStatus> = CoinStatusCreator()
    }


}
