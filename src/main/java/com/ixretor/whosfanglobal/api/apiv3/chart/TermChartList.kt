package com.ixretor.whosfanglobal.api.apiv3.chart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Represents one ranked entry in a chart term, filled by Gson from JSON keys and carried as a
 * Parcelable. The constructor and writeToParcel share one fixed layout: two tagged Ints, four
 * strings, then a nested Detail parcelable.
 */
data class TermChartList(
        @SerializedName("rank")val rank: Int? = null,
        @SerializedName("rankDiff")val rankDiff: Int? = null,
        @SerializedName("targetIdx")val targetIdx: String? = null,
        @SerializedName("targetImg")val targetImg: String? = null,
        @SerializedName("targetName")val targetName: String? = null,
        @SerializedName("value")val value: String? = null,
        @SerializedName("detail")val detail: Detail? = null
): Parcelable {
    /**
     * Both Ints are read as tagged values, so a null rank or rankDiff comes back as null.
     */
    constructor(source: Parcel) : this(
            source.readValue(Int::class.java.classLoader) as? Int,
            source.readValue(Int::class.java.classLoader) as? Int,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readParcelable<Detail>(Detail::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Each nullable Int is written as a tagged value, so a null keeps the read order.
        writeValue(rank)
        writeValue(rankDiff)
        // The four strings go in the order targetIdx, targetImg, targetName, value, the same order
        // the constructor's readString calls assign them.
        writeString(targetIdx)
        writeString(targetImg)
        writeString(targetName)
        writeString(value)
        // writeParcelable records Detail's class name before its data, so readParcelable can
        // rebuild it; a null detail reads back as null.
        writeParcelable(detail, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TermChartList> = object : Parcelable.Creator<TermChartList> {
            override fun createFromParcel(source: Parcel): TermChartList = TermChartList(source)
            override fun newArray(size: Int): Array<TermChartList?> = arrayOfNulls(size)
        }
    }
}
