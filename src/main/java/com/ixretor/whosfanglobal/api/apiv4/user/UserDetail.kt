package com.ixretor.whosfanglobal.api.apiv4.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixretor.whosfanglobal.api.apiv4.coin.ProductStatus
import java.util.ArrayList

/**
 * Gson fills these fields by reflection, so the null and literal initializers only hold when a key
 * is absent from the JSON.
 */
class UserDetail : Parcelable {
    @SerializedName("userIdx")
    val userIdx: String? = null

    @SerializedName("state")
    private val state: String? = null

    @SerializedName("nickname")
    var nickname: String? = null

    @SerializedName("beforeNickname")
    private val beforeNickname: String? = null

    @SerializedName("email")
    val email: String? = null

    @SerializedName("gender")
    var gender: String? = null

    @SerializedName("nation")
    private val nation: String? = null

    @SerializedName("language")
    val language: String? = null

    @SerializedName("gmt")
    private val gmt: Int? = null

    @SerializedName("myRecommenderCode")
    val myRecommenderCode: String? = null

    @SerializedName("targetRecommenderCode")
    var targetRecommenderCode: String? = null

    @SerializedName("profileUrl")
    var profileUrl: String? = null

    @SerializedName("profileWidth")
    var profileWidth: Int? = null

    @SerializedName("profileHeight")
    var profileHeight: Int? = null

    @SerializedName("targetRecommendDate")
    val targetRecommendDate: String? = null

    @SerializedName("productStatus")
    private val productStatus: ArrayList<ProductStatus>? = null

    @SerializedName("coinStatus")
    private val coinStatus: ArrayList<ProductStatus>? = null

    @SerializedName("hasPassword")
    val hasPassword: Boolean? = false

    /**
     * Defaults to the literal "MALE" when the response omits birthday.
     */
    @SerializedName("birthday")
    var birthday: String? = "MALE"

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only a single int marker is written; no field values cross the parcel boundary.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserDetail> = object : Parcelable.Creator<UserDetail> {
            // Reads back the one marker int and returns a fresh instance, so every field arrives
            // at its initializer value after unparceling.
            override fun createFromParcel(parcel: Parcel): UserDetail {
                parcel.readInt()
                return UserDetail()
            }

            override fun newArray(size: Int): Array<UserDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
