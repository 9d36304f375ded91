package com.ixretor.whosfanglobal.api.data.content

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Artist(
    @SerializedName(value = "artistName")
    var artistName: String? = null,

    @SerializedName(value = "ent")
    var ent: String? = null,

    @SerializedName(value = "artistIdx")
    val artistIdx: Int? = null
) : Parcelable {
    /**
     * Reads artistIdx as a tagged value, matching what writeToParcel writes, so a null index is
     * restored as null and the read stays in step with what was written.
     */
    constructor(source: Parcel) : this(
        artistName = source.readString(),
        ent = source.readString(),
        artistIdx = source.readValue(Int::class.java.classLoader) as? Int
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(artistName)
        dest.writeString(ent)
        // artistIdx is always written as a tagged value, so the parcel holds the same fields the
        // constructor expects, whether or not it is null.
        dest.writeValue(artistIdx)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Artist> = object : Parcelable.Creator<Artist> {
            override fun createFromParcel(source: Parcel): Artist = Artist(source)
            override fun newArray(size: Int): Array<Artist?> = arrayOfNulls(size)
        }
    }
}
