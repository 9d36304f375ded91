/*
 * Gson model of a JSON response holding a family code and a list of sales records, with nested
 * classes that mirror the JSON nesting. Every property is a nullable var defaulting to null, so a
 * key missing from the JSON leaves its property null rather than failing.
 */
package com.ixretor.whosfanglobal.presentation.hats.model

import com.google.gson.annotations.SerializedName

data class AlbumAuthDTO(

    @SerializedName("familyCode")
    var familyCode: String? = null,

    @SerializedName("data")
    var data: AuthAlbumDataDTO? = null,
){
    /**
     * Holds the "data" object. salesData stays null, not empty, when the key is absent.
     */
    data class AuthAlbumDataDTO(
        @SerializedName("salesData")
        var salesData: List<SalesData>? = null
    ){
        /**
         * One sales record. Lat and lng are typed String, so coordinates stay as text and callers
         * must parse them.
         */
        data class SalesData(
            @SerializedName("addrDetail")
            var addrDetail: String? = null,

            @SerializedName("artistIdx")
            var artistIdx: Int? = null,

            @SerializedName("familyCode")
            var familyCode: String? = null,

            @SerializedName("branchCode")
            var branchCode: String? = null,

            @SerializedName("albumIdx")
            var albumIdx: Int? = null,

            @SerializedName("barcode")
            var barcode: String? = null,

            @SerializedName("albumName")
            var albumName: String? = null,

            @SerializedName("salesVolume")
            var salesVolume: Int? = null,

            @SerializedName("realTime")
            var realTime: Int? = null,

            @SerializedName("spCode")
            var spCode: String? = null,

            @SerializedName("swsSex")
            var swsSex: Int? = null,

            @SerializedName("swsBirth")
            var swsBirth: String? = null,

            @SerializedName("lat")
            var lat: String? = null,

            @SerializedName("lng")
            var lng: String? = null,

            @SerializedName("ip")
            var ip: String? = null,

            @SerializedName("qrCode")
            var qrCode: String? = null,

            @SerializedName("nation")
            var nation: String? = null,

            @SerializedName("opVal")
            var opVal: String? = null,
        )
    }


}
