package com.ixretor.whosfanglobal.api.data.content

import com.google.gson.annotations.SerializedName

/** The barcode lookup's result: the album found. */
class Result {
    @SerializedName("album") var album: V3Album? = null
}
