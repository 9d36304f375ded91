/*
 * Holds one chart term: a result timestamp string and its ranked TermChartList entries, parsed by
 * Gson and carried as a Parcelable.
 */
package com.ixretor.whosfanglobal.api.apiv3.chart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Term (
        @SerializedName("resultDatetime")
        val resultDatetime: String?,
        @SerializedName("list")
        val list: ArrayList<TermChartList>?
) : Parcelable {
    /**
     * The list is read into a fresh ArrayList, so even a list written as null comes back empty,
     * not null.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            ArrayList<TermChartList>().apply {
                source.readList(this, TermChartList::class.java.classLoader)
            }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(resultDatetime)
        writeList(list)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Term> = object : Parcelable.Creator<Term> {
            override fun createFromParcel(source: Parcel): Term = Term(source)
            override fun newArray(size: Int): Array<Term?> = arrayOfNulls(size)
        }
    }
}
