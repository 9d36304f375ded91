/*
 * Content kinds, which Gson maps from the strings "1" to "4".
 */
package com.ixretor.whosfanglobal.api.data.content

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class ContentType(val value: Int) {
    @SerializedName(value = "1") VIDEO(1),
    @SerializedName(value = "2") PHOTO(2),
    @SerializedName(value = "3") NEWS(3),
    @SerializedName(value = "4") TEXT(4);

    companion object {
        /**
         * Looks up by position, not by value: getType(0) is VIDEO, and an index outside 0..3
         * throws.
         */
        fun getType(index: Int): ContentType {
            return values()[index]
        }
    }
}
