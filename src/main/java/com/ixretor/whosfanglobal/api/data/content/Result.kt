package com.ixretor.whosfanglobal.api.data.content

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The barcode lookup's result: the album found. */
@Parcelize
class Result(
    @SerializedName("album") var album: V3Album? = null
) : Parcelable
