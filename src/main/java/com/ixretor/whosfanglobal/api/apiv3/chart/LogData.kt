/*
 * Wraps the logData array from a JSON response as a list of LogDataList entries and parcels it as
 * one list.
 */
package com.ixretor.whosfanglobal.api.apiv3.chart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LogData(
    @SerializedName("logData")
    val logData: ArrayList<LogDataList>
): Parcelable {

    /**
     * readList appends the parceled entries into a fresh ArrayList, rebuilding each through
     * LogDataList's CREATOR.
     */
    constructor(source: Parcel) : this(
        ArrayList<LogDataList>().apply { source.readList(this, LogDataList::class.java.classLoader) }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(logData)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LogData> = object : Parcelable.Creator<LogData> {
            override fun createFromParcel(parcel: Parcel) = LogData(parcel)
            override fun newArray(size: Int): Array<LogData?> = arrayOfNulls(size)
        }
    }
}
