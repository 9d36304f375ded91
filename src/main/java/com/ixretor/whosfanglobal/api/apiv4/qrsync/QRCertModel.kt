package com.ixretor.whosfanglobal.api.apiv4.qrsync

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** One entry of the user's certification log (QR vote/album certifications, coupons). */
@Parcelize
data class QRCertModel(
    @SerializedName("certIdx") var certIdx: Int? = null,
    @SerializedName("certKey") var certKey: String? = null,
    @SerializedName("hatsId") var hatsId: String? = null,
    @SerializedName("voteId") var voteId: String? = null,
    @SerializedName("certDate") var certDate: String? = null,
    var dateText: String? = null,
) : Parcelable
