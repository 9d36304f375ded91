/*
 * Maps a small JSON object of integer fields through Gson, each nullable and defaulting to null.
 */
package com.ixretor.whosfanglobal.data.api.apiv4.product

import com.google.gson.annotations.SerializedName

/**
 * The fields are vals, so Kotlin code cannot change them after Gson fills them. A key missing from
 * the JSON leaves its field null rather than zero.
 */
data class NewUserGoods (
    @SerializedName("userGoodsIdx")
    val userGoodsIdx: Int? = null,

    @SerializedName("userIdx")
    val userIdx: Int? = null,

    @SerializedName("referIdx")
    val referIdx: Int? = null,

    @SerializedName("goodsIdx")
    val goodsIdx: Int? = null,

    @SerializedName("value")
    val value: Int? = null
)
