/*
 * Describes one entry in a crown chart list, filled by Gson from JSON and moved between components
 * as a Parcelable. The parcel constructor reads entertainmentName, artistIdx, total, artistName
 * and rank in that order, and writeToParcel writes them in the same order.
 */
package com.ixretor.whosfanglobal.api.apiv3.chart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Each Int is written and read as a tagged value, so a null Int comes back as null.
 */
class CrownChartList(source: Parcel) : Parcelable {
        // Not stored in the parcel.
        @SerializedName("artistNameLang")
        var artistNameLang: String? = null
            private set
        @SerializedName("entertainmentName")
        var entertainmentName: String? = source.readString()
            private set
        @SerializedName("artistIdx")
        var artistIdx: Int? = source.readValue(Int::class.java.classLoader) as? Int
            private set
        @SerializedName("total")
        var total: Int? = source.readValue(Int::class.java.classLoader) as? Int
            private set
        @SerializedName("artistName")
        var artistName: String? = source.readString()
            private set
        @SerializedName("rank")
        var rank: Int? = source.readValue(Int::class.java.classLoader) as? Int
            private set

    override fun describeContents() = 0

    /**
     * artistNameLang is skipped, so after a parcel round trip it is null even if Gson had set it;
     * carrying it would need a write here and a read in the initializers at the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(entertainmentName)
            writeValue(artistIdx)
            writeValue(total)
            writeString(artistName)
            writeValue(rank)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CrownChartList> = object : Parcelable.Creator<CrownChartList> {
            override fun createFromParcel(source: Parcel): CrownChartList = CrownChartList(source)
            override fun newArray(size: Int): Array<CrownChartList?> = arrayOfNulls(size)
        }
    }
}
