/*
 * Lists two platforms; checkDefaultOS matches only the exact string "A".
 */
package com.belnerex.sdk.greenp.v3.model.entity

enum class OsInfo {
    OS_ANDROID, OS_IOS;

    companion object {
        fun checkDefaultOS(value: String): Boolean =
            value == "A"
    }
}
