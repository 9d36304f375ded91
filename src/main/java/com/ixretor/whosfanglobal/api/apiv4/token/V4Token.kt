/*
 * Holds an access token, a refresh token and a token secret, and Gson fills accessToken from the
 * "access_token" key. getInstance on the companion creates one shared instance on its first call
 * and keeps it in a private field. Parceling writes the three strings in a fixed order, and the
 * Parcel constructor reads them back in that same order.
 */
package com.ixretor.whosfanglobal.api.apiv4.token

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class V4Token : Parcelable {

    constructor()

    @SerializedName("access_token")
    private var accessToken: String? = null
    private var refreshToken: String? = null
    private var tokenSecret: String? = null

    /**
     * Only the refresh token and the secret are reset, and the access token keeps its value; no
     * setter for it exists here.
     */
    fun clear() {
        refreshToken = null
        tokenSecret = null
    }

    fun setTokenSecret(tokenSecret: String?) {
        this.tokenSecret = tokenSecret
    }

    fun setRefreshToken(refreshToken: String?) {
        this.refreshToken = refreshToken
    }

    fun getAccessToken(): String? {
        return accessToken
    }

    fun getTokenSecret(): String? {
        return tokenSecret
    }

    fun getRefreshToken(): String? {
        return refreshToken
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessToken)
        dest.writeString(refreshToken)
        dest.writeString(tokenSecret)
    }

    companion object CREATOR : Parcelable.Creator<V4Token> {

        private var instance: V4Token? = null

        override fun createFromParcel(parcel: Parcel): V4Token {
            return V4Token(parcel)
        }

        override fun newArray(size: Int): Array<V4Token?> {
            return arrayOfNulls(size)
        }

        fun getInstance(): V4Token {
            return instance ?: synchronized(this) {
                V4Token().also { instance = it }
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        accessToken = parcel.readString()
        refreshToken = parcel.readString()
        tokenSecret = parcel.readString()
    }

}
