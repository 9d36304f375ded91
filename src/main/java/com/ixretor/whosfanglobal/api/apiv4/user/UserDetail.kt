/*
 * Holds a user's account details as parsed by Gson from the API. It is made Parcelable by writing
 * the whole object to the parcel as one JSON string and parsing that string back in CREATOR, so
 * every field, private ones included, travels without per-field code.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.ixretor.whosfanglobal.api.apiv4.coin.ProductStatus
import java.util.ArrayList

class UserDetail : Parcelable {
    @SerializedName("userIdx")
    val userIdx: String? = null

    /**
     * Private and never read here, yet it is still carried through the parcel because Gson reads
     * fields directly.
     */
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

    /**
     * Starts as false, and Gson builds the object through the no-arg constructor, so it stays
     * false when the key is missing.
     */
    @SerializedName("hasPassword")
    val hasPassword: Boolean? = false

    /**
     * Defaults to null when the response omits birthday.
     */
    @SerializedName("birthday")
    var birthday: String? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field values are written as a single JSON string.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Gson leaves null fields out by default, so a null hasPassword comes back from the parcel
        // as false.
        out.writeString(Gson().toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserDetail> = object : Parcelable.Creator<UserDetail> {
            // Reads back the JSON string and rebuilds the instance with its field values.
            override fun createFromParcel(parcel: Parcel): UserDetail {
                // readString can return null, and Gson returns null for null input, so the
                // fallback gives a fresh UserDetail with default values.
                return Gson().fromJson(parcel.readString(), UserDetail::class.java) ?: UserDetail()
            }

            override fun newArray(size: Int): Array<UserDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
