/*
 * Gson fills it through the no-argument constructor, so a missing key leaves the numbers at 0 and
 * the strings at null.
 */
package com.ixretor.whosfanglobal.api.apiv4.auth

import com.google.gson.annotations.SerializedName

/** One album the user authenticated in the year asked for (v4/album/user/): how many copies, the last time. */
class AlbumItem {
    @SerializedName("albumIdx") var albumIdx: Int = 0
    @SerializedName("albumName") var albumName: String? = null
    @SerializedName("artistName") var artistName: String? = null
    @SerializedName("count") var count: Int = 0
    @SerializedName("regDate") var regDate: String? = null
}
