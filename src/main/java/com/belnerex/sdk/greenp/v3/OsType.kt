package com.belnerex.sdk.greenp.v3

enum class OsType{
    OS_ANDROID,
    OS_IOS;

    companion object {
        /**
         * 기본 OS 코드("A") 여부 확인
         * @param value OS 코드
         */
        fun checkDefaultOS(value: String ):Boolean{
            // Only the exact code "A" counts as the default OS.
            return value == "A"
        }
    }
}
