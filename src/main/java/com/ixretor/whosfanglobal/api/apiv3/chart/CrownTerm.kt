/*
 * Wraps the list of CrownChartList entries for one crown term and parcels it as a single list.
 */
package com.ixretor.whosfanglobal.api.apiv3.chart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CrownTerm(
        @SerializedName("list")
        val list: ArrayList<CrownChartList>): Parcelable {
    /**
     * readList appends into the new ArrayList, rebuilding each entry through CrownChartList's
     * CREATOR via the given class loader.
     */
    constructor(source: Parcel) : this(
            ArrayList<CrownChartList>().apply {
                source.readList(this, CrownChartList::class.java.classLoader)
            }
    )

    override fun describeContents() = 0

    /**
     * writeList stores the size, then each entry with its class name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeList(list)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CrownTerm> = object : Parcelable.Creator<CrownTerm> {
            override fun createFromParcel(source: Parcel): CrownTerm = CrownTerm(source)
            override fun newArray(size: Int): Array<CrownTerm?> = arrayOfNulls(size)
        }
    }
}
