/*
 * Gson fills the image from the url, width, height and border keys. The boxed Int fields stay null
 * when a key is missing, which lets callers tell an absent size from zero. Parceling writes each
 * boxed field with writeValue, which also records a null, and the constructor reads the fields
 * back with readValue in the same order.
 */
package com.ixretor.whosfanglobal.api.data.content

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** An image with its size; drawLogoBorder non-zero asks for a border around a logo. */
class ImageData() : Parcelable {
    @SerializedName("url") var imageUrl: String? = null
    @SerializedName("width") var width: Int? = null
    @SerializedName("height") var height: Int? = null
    @SerializedName("border") var drawLogoBorder: Int? = null

    constructor(parcel: Parcel) : this() {
        imageUrl = parcel.readString()
        width = parcel.readValue(Int::class.java.classLoader) as Int?
        height = parcel.readValue(Int::class.java.classLoader) as Int?
        drawLogoBorder = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeValue(width)
        parcel.writeValue(height)
        parcel.writeValue(drawLogoBorder)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ImageData> {
        override fun createFromParcel(parcel: Parcel) = ImageData(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ImageData>(size)
    }
}
