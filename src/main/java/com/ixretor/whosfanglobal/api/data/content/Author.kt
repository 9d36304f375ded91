/*
 * Author model that Gson fills from responses whose keys vary, so each field accepts alternate
 * names. It is shared by comments and content items. It extends State's parcel layout: State's
 * fields come first, then id, name and profile, in the same order in both the constructor and
 * writeToParcel.
 */
package com.ixretor.whosfanglobal.api.data.content

import android.os.Parcel
import android.os.Parcelable
import com.ixretor.whosfanglobal.api.data.State
import com.google.gson.annotations.SerializedName

open class Author : State {
    /**
     * Gson fills id from "user_num", or from "star_num" where a response uses that key, and leaves
     * it 0 if neither is present.
     */
    @SerializedName(alternate = ["star_num"], value = "user_num")
    var id = 0

    @SerializedName(alternate = ["name"], value = "nickname")
    var name: String? = ""

    @SerializedName(alternate = ["logo", "logo_image"], value = "profile")
    var profile: ImageData? = null

    constructor() : super() {}

    /**
     * Reads exactly in the order writeToParcel writes. A subclass must read its own fields after
     * this constructor returns and write them after super.writeToParcel.
     */
    constructor(source: Parcel) : super(source) {
        id = source.readInt()
        name = source.readString()
        profile = source.readParcelable(ImageData::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeParcelable(profile, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Author> = object : Parcelable.Creator<Author> {
            override fun createFromParcel(source: Parcel): Author {
                return Author(source)
            }

            override fun newArray(size: Int): Array<Author?> {
                return arrayOfNulls(size)
            }
        }
    }
}
