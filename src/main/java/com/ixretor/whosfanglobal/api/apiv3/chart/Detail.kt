package com.ixretor.whosfanglobal.api.apiv3.chart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Extra data of a chart entry: the global rank and the artist and agency names.
 */
data class Detail(
    @SerializedName("rank") val rank: String? = null,
    @SerializedName("artistName") val artistName: String? = null,
    @SerializedName("artistNameLang") val artistNameLang: String? = null,
    @SerializedName("entertainment") val entertainment: String? = null
) : Parcelable {
    constructor(source: Parcel) : this(source.readString(), source.readString(), source.readString(), source.readString())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(rank)
        writeString(artistName)
        writeString(artistNameLang)
        writeString(entertainment)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Detail> = object : Parcelable.Creator<Detail> {
            override fun createFromParcel(source: Parcel): Detail = Detail(source)
            override fun newArray(size: Int): Array<Detail?> = arrayOfNulls(size)
        }
    }
}
