package com.ixretor.whosfanglobal.api.data.content

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A hashtag of posts, with how many posts carry it. */
class Hashtag() : Parcelable {
    @SerializedName("tag")
    var tag: String? = null

    @SerializedName("count")
    var count = 0

    constructor(parcel: Parcel) : this() {
        tag = parcel.readString()
        count = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tag)
        dest.writeInt(count)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Hashtag> {
            override fun createFromParcel(source: Parcel) = Hashtag(source)
            override fun newArray(size: Int): Array<Hashtag?> = arrayOfNulls(size)
        }
    }
}
