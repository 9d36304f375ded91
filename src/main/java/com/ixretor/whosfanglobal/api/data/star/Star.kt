/*
 * Describes a star profile that extends Author with a follow count, points, a like flag, a brand
 * image, display colours and agency names. Gson maps these fields from JSON, and the class is
 * copied across components as a Parcelable. isFavorite and isRecommend have no SerializedName, yet
 * they are still written to the parcel. After Author's part, the Parcel constructor and
 * writeToParcel mirror each other field by field, so any new field must go into both at the same
 * position.
 */
package com.ixretor.whosfanglobal.api.data.star

import android.os.Parcel
import android.os.Parcelable

import com.ixretor.whosfanglobal.api.data.content.Author
import com.ixretor.whosfanglobal.api.data.content.ImageData

import com.google.gson.annotations.SerializedName

open class Star : Author {

    @SerializedName("follow")
    var followCount: Int = 0
    @SerializedName("point")
    var point: Int = 0
    @SerializedName("like_yn")
    var likeYn: Int = 0
    @SerializedName("brand")
    var brand: ImageData? = null
    @SerializedName("bgcolor")
    var backgroundColor: String? = null
    @SerializedName("button_color")
    var buttonColor: String? = null
    @SerializedName("entertainment_name")
    var entertainmentName: String? = null
    @SerializedName("name_lang")
    var nameLang: String? = null
    @SerializedName("entertainment")
    var entertainment: String? = null

    /**
     * With no SerializedName, Gson fills this only when the JSON key is literally isFavorite;
     * otherwise it stays false.
     */
    var isFavorite: Boolean = false
    var isRecommend: Boolean = false

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        followCount = parcel.readInt()
        point = parcel.readInt()
        likeYn = parcel.readInt()
        brand = parcel.readParcelable(ImageData::class.java.classLoader)
        backgroundColor = parcel.readString()
        buttonColor = parcel.readString()
        entertainmentName = parcel.readString()
        nameLang = parcel.readString()
        entertainment = parcel.readString()
        // Booleans travel as ints: a true isFavorite is written as 1 and read back as 1 != 0,
        // which gives true.
        isFavorite = parcel.readInt() != 0
        isRecommend = parcel.readInt() != 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        dest.writeInt(followCount)
        dest.writeInt(point)
        dest.writeInt(likeYn)
        dest.writeParcelable(brand, flags)
        dest.writeString(backgroundColor)
        dest.writeString(buttonColor)
        dest.writeString(entertainmentName)
        dest.writeString(nameLang)
        dest.writeString(entertainment)
        dest.writeInt(if (isFavorite) 1 else 0)
        dest.writeInt(if (isRecommend) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Star> {
            override fun createFromParcel(source: Parcel): Star
                    = Star(source)

            override fun newArray(size: Int): Array<Star?>
                    = arrayOfNulls(size)
        }
    }
}
