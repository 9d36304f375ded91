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
     * Reads artistIdx unconditionally, while writeToParcel writes it only when it is non-null, so
     * a null index leaves the read out of step with what was written.
     */
    constructor(source: Parcel) : this(
        artistName = source.readString(),
        ent = source.readString(),
        artistIdx = source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(artistName)
        dest.writeString(ent)
        // When artistIdx is null nothing is written here, so the parcel holds one field fewer than
        // the constructor expects.
        if (artistIdx != null) {
            dest.writeInt(artistIdx)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Artist> = object : Parcelable.Creator<Artist> {
            override fun createFromParcel(source: Parcel): Artist = Artist(source)
            override fun newArray(size: Int): Array<Artist?> = arrayOfNulls(size)
        }
    }
}
