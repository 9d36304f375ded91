/*
 * Holds the inquiry list found under "data", alongside BaseResponse2's fields.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class CSProgressResponse(@SerializedName("data") val dataList:List<CSProgressEntry>): BaseResponse2()
