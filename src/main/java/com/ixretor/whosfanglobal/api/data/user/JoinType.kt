package com.ixretor.whosfanglobal.api.data.user

import androidx.annotation.Keep

import d4.c

@Keep
enum class JoinType(val value: String) {
    @c("N_FACEBOOK") N_FACEBOOK("N_FACEBOOK"),
    @c("N_TWITTER") N_TWITTER("N_TWITTER"),
    @c("NAVER") NAVER("NAVER"),
    @c("N_LINE") N_LINE("N_LINE"),
    @c("N_KAKAO") N_KAKAO("N_KAKAO");

    companion object {
        /**
         * Case-insensitive match on value, so "naver" yields NAVER; null or unknown input returns
         * null instead of throwing.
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
