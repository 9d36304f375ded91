package com.ixretor.whosfanglobal.api.apiv3.chart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Each Int is read unconditionally, but writeToParcel skips a null Int, so a null value shifts
 * every following read.
 */
class CrownChartList(source: Parcel) : Parcelable {
        // Not stored in the parcel.
        @SerializedName("artistNameLang")
        var artistNameLang: String? = null
            private set
        /**
         * The first read from the parcel; the order of the reads below must match the writes in
         * writeToParcel.
         */
        @SerializedName("entertainmentName")
        var entertainmentName: String? = source.readString()
            private set
        @SerializedName("artistIdx")
        var artistIdx: Int? = source.readInt()
            private set
        @SerializedName("total")
        var total: Int? = source.readInt()
            private set
        @SerializedName("artistName")
        var artistName: String? = source.readString()
            private set
        @SerializedName("rank")
        var rank: Int? = source.readInt()
            private set

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(entertainmentName)
            // A null Int writes nothing here, while the constructor always reads one; a null
            // should not be allowed to reach this point.
            artistIdx?.let { writeInt(it) }
            total?.let { writeInt(it) }
            writeString(artistName)
            rank?.let { writeInt(it) }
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
