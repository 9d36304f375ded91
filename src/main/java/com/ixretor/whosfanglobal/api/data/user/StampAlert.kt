/*
 * An immutable data class of three ints, type, credit and count, parsed by Gson and Parcelable.
 * Data class equality compares all three values.
 */
package com.ixretor.whosfanglobal.api.data.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StampAlert(@SerializedName("type") val type: Int,
                      @SerializedName("credit") val credit: Int,
                      @SerializedName("count") val count: Int) : Parcelable {
    /**
     * Reads in declaration order (type, credit, count) to match writeToParcel; reordering either
     * side would swap the values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(credit)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StampAlert> {
            override fun createFromParcel(parcel: Parcel): StampAlert {
                return StampAlert(parcel)
            }

            override fun newArray(size: Int): Array<StampAlert?> {
                return arrayOfNulls(size)
            }
        }
    }
}
