/*
 * Gson fills rank from the "rank" key, and the parcel carries only that one nullable string.
 */
package com.ixretor.whosfanglobal.api.apiv3.chart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The detail of a chart row; rank is the count shown beside it. */
class Detail() : Parcelable {
    @SerializedName("rank") var rank: String? = null

    constructor(parcel: Parcel) : this() {
        rank = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(rank)
    override fun describeContents() = 0

    /**
     * The companion is named CREATOR because Android's Parcelable lookup needs a static field of
     * that name; createFromParcel reads the string back through the secondary constructor.
     */
    companion object CREATOR : Parcelable.Creator<Detail> {
        override fun createFromParcel(parcel: Parcel) = Detail(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Detail>(size)
    }
}
