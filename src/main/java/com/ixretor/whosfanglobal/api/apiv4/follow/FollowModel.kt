/*
 * Holds one followed-star entry that Gson fills from JSON and that can travel between Android
 * components as a Parcelable. The Parcel constructor reads values in exactly the order
 * writeToParcel writes them, and CREATOR sends Parcel unmarshalling to that constructor. Readers
 * get values only through the getters, and type, point and follow have none.
 */
package com.ixretor.whosfanglobal.api.apiv4.follow

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class FollowModel : Parcelable {
    @SerializedName("sortNum") private var sortNum: Int? = null
    @SerializedName("starNum") private var starNum: Int? = null
    @SerializedName("type") private var type: String? = null
    @SerializedName("name") private var name: String? = null
    @SerializedName("point") private var point: Int? = null
    @SerializedName("follow") private var follow: Int? = null
    @SerializedName("logoImage") private var logoImage: String? = null
    @SerializedName("logoWidth") private var logoWidth: Int? = null
    @SerializedName("logoHeight") private var logoHeight: Int? = null
    @SerializedName("logoBorder") private var logoBorder: Int? = null
    @SerializedName("brandImage") private var brandImage: String? = null
    @SerializedName("brandWidth") private var brandWidth: Int? = null
    @SerializedName("brandHeight") private var brandHeight: Int? = null

    constructor()

    /**
     * Must read in the same sequence writeToParcel writes. readValue pairs with writeValue, which
     * stores a type tag so a null Int survives the trip. The brand fields are never read here, so
     * they stay null in a rebuilt copy.
     */
    constructor(parcel: Parcel) : this() {
        sortNum = parcel.readValue(Int::class.java.classLoader) as Int?
        starNum = parcel.readValue(Int::class.java.classLoader) as Int?
        type = parcel.readString()
        name = parcel.readString()
        point = parcel.readValue(Int::class.java.classLoader) as Int?
        follow = parcel.readValue(Int::class.java.classLoader) as Int?
        logoImage = parcel.readString()
        logoWidth = parcel.readValue(Int::class.java.classLoader) as Int?
        logoHeight = parcel.readValue(Int::class.java.classLoader) as Int?
        logoBorder = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    fun getBrandHeight(): Int? {
        return brandHeight
    }

    fun getBrandImage(): String? {
        return brandImage
    }

    fun getBrandWidth(): Int? {
        return brandWidth
    }

    fun getLogoBorder(): Int? {
        return logoBorder
    }

    fun getLogoHeight(): Int? {
        return logoHeight
    }

    fun getLogoImage(): String? {
        return logoImage
    }

    fun getLogoWidth(): Int? {
        return logoWidth
    }

    fun getName(): String? {
        return name
    }

    fun getSortNum(): Int? {
        return sortNum
    }

    fun getStarNum(): Int? {
        return starNum
    }

    /**
     * Only ten values go into the parcel; brandImage, brandWidth and brandHeight are left out. Any
     * field added here must be read at the same position in the Parcel constructor, or every later
     * value shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(sortNum)
        parcel.writeValue(starNum)
        parcel.writeString(type)
        parcel.writeString(name)
        parcel.writeValue(point)
        parcel.writeValue(follow)
        parcel.writeString(logoImage)
        parcel.writeValue(logoWidth)
        parcel.writeValue(logoHeight)
        parcel.writeValue(logoBorder)
    }

    /**
     * Returning 0 declares that the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it unmarshals a FollowModel.
     */
    companion object CREATOR : Parcelable.Creator<FollowModel> {
        override fun createFromParcel(parcel: Parcel): FollowModel {
            return FollowModel(parcel)
        }

        /**
         * Returns size slots, all null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<FollowModel?> {
            return arrayOfNulls(size)
        }
    }
}
