/*
 * Mutable caller identifiers; RequestParams.setRequired copies three of them.
 */
package com.belnerex.sdk.greenp.v3

data class Identity(
    var appCode: String = "",
    var userId: String = "",
    var deviceId: String = "",
    var adid: String = "",
    var appUniqKey: String = ""
) {
}
