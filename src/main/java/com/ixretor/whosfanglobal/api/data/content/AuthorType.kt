/*
 * Writer kinds, which Gson maps from the strings "1" to "3".
 */
package com.ixretor.whosfanglobal.api.data.content

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class AuthorType(val value: Int) {
    @SerializedName(value = "1") OFFICIAL(1),
    @SerializedName(value = "2") USER(2),
    @SerializedName(value = "3") CP(3);

    companion object {
        /**
         * Looks up by position, not by value: getType(0) is OFFICIAL, and an index outside 0..2
         * throws.
         */
        fun getType(index: Int): AuthorType {
            return values()[index]
        }
    }
}
