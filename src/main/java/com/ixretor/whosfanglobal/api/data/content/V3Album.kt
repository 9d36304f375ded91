package com.ixretor.whosfanglobal.api.data.content

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** An album as the barcode lookup gives it. */
@Parcelize
data class V3Album(
    @SerializedName("album_idx") var album_idx: Int? = null,
    @SerializedName("album_name") var album_name: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("barcode") var barcode: String? = null,
    @SerializedName("image") var image: String? = null,
    @SerializedName("artist") var artist: Artist? = null,
    @SerializedName("artists") var artists: List<Artist?>? = null,
) : Parcelable
