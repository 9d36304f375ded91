/*
 * Base response model holding a status string and an optional stamp alert, extended by Author,
 * Comment and ContentItem. Subclasses call super(source) before reading their own fields and
 * super.writeToParcel before writing theirs. As a result, every parcel starts with state and then
 * stampAlert. The read order in each constructor must match the write order exactly, or later
 * fields are read from the wrong bytes.
 */
package com.ixretor.whosfanglobal.api.data

import android.os.Parcel
import android.os.Parcelable
import com.ixretor.whosfanglobal.api.data.user.StampAlert
import com.google.gson.annotations.SerializedName

open class State : Parcelable {
    @SerializedName(value = "state")
    var state: String? = null

    @SerializedName(value = "stampAlert")
    var stampAlert: StampAlert? = null

    constructor() {}
    constructor(source: Parcel) {
        state = source.readString()
        stampAlert = source.readParcelable(StampAlert::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(state)
        dest.writeParcelable(stampAlert, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<State> = object : Parcelable.Creator<State> {
            override fun createFromParcel(source: Parcel): State {
                return State(source)
            }

            override fun newArray(size: Int): Array<State?> {
                return arrayOfNulls(size)
            }
        }
    }
}
