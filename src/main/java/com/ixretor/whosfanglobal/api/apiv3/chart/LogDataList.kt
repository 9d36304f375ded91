package com.ixretor.whosfanglobal.api.apiv3.chart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LogDataList(

    @SerializedName("album_idx")
    val album_idx: Int? = null,

    @SerializedName("country_name")
    val country_name: String? = null,

    @SerializedName("reg_ymdt")
    val reg_ymdt: String? = null

): Parcelable {

    /**
     * The reads go Int, then String, then String, matching the write order.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as? Int,
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    /**
     * album_idx is written as a tagged value, so a null one comes back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(album_idx)
        writeString(country_name)
        writeString(reg_ymdt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LogDataList> = object : Parcelable.Creator<LogDataList> {
            override fun createFromParcel(source: Parcel): LogDataList = LogDataList(source)
            override fun newArray(size: Int): Array<LogDataList?> = arrayOfNulls(size)
        }
    }
}
