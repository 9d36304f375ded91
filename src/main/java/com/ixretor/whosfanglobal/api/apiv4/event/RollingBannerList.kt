/*
 * Holds a rolling banner's language and event index, which Gson reads from "lang" and "eventIdx"
 * and which are exposed through getters. As a Parcelable, it writes lang and then eventIdx, and
 * its Parcel constructor reads them back in that same order, so both values survive the trip.
 */
package com.ixretor.whosfanglobal.api.apiv4.event

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RollingBannerList() : Parcelable {
    @SerializedName("lang")
    private var lang: String? = null

    @SerializedName("eventIdx")
    private var eventIdx: Int? = null

    constructor(parcel: Parcel) : this() {
        lang = parcel.readString()
        // readValue restores null when eventIdx was written as null.
        eventIdx = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    fun getEventIdx(): Int? {
        return eventIdx
    }

    fun getLang(): String? {
        return lang
    }

    /**
     * The order here must match the Parcel constructor; eventIdx uses writeValue so that a null
     * index can be written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lang)
        parcel.writeValue(eventIdx)
    }

    /**
     * The companion object is named CREATOR, so Android finds it as the class's static CREATOR
     * field when rebuilding the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RollingBannerList> {
        override fun createFromParcel(parcel: Parcel): RollingBannerList {
            return RollingBannerList(parcel)
        }

        override fun newArray(size: Int): Array<RollingBannerList?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
