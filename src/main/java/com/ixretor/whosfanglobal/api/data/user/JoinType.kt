/*
 * Lists the sign-up sources, mapping each JSON string to an enum constant.
 */
package com.ixretor.whosfanglobal.api.data.user

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class JoinType(val value: String) {
    @SerializedName("N_FACEBOOK") N_FACEBOOK("N_FACEBOOK"),
    @SerializedName("N_TWITTER") N_TWITTER("N_TWITTER"),
    @SerializedName("NAVER") NAVER("NAVER"),
    @SerializedName("N_LINE") N_LINE("N_LINE"),
    @SerializedName("N_KAKAO") N_KAKAO("N_KAKAO");

    companion object {
        /**
         * Matching ignores case, so "n_line" gives N_LINE, while null or an unknown value gives
         * null.
         */
        fun getJoinType(value: String?): JoinType? {
            for (type in values()) {
                if (type.value.equals(value, true)) {
                    return type
                }
            }
            return null
        }
    }
}
