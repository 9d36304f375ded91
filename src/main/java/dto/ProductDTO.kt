/*
 * Gson body whose properties map to the JSON keys in their SerializedName annotations. Keys left
 * out of the JSON stay null.
 */
package dto

import com.google.gson.annotations.SerializedName

/**
 * A store product the page asks to exchange or earn: product, option and the ticket count.
 */
class ProductDTO {
    @SerializedName("productIdx") var productId: Int? = null
    @SerializedName("productOptionIdx") var productOptionIdx: Int? = null
    @SerializedName("count") var count: Int? = null
    @SerializedName("userIdx") var userIdx: Int? = null
}
