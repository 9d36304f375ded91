/*
 * Carries a JSON payload that Gson maps field by field through the @SerializedName keys. Every
 * field is nullable, so any key may be absent from the JSON.
 */
package com.ixretor.whosfanglobal.data.api.apiv4.product

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson can use it
 * to build an instance and leave missing keys null. The purchase and billingResult fields keep
 * their nested objects as untyped maps, so callers must cast the values, and by default Gson reads
 * numbers inside them as Double.
 */
data class ExtraData (
    @SerializedName("purchase")
    var purchase: HashMap<String, Any>? = null,

    @SerializedName("billingResult")
    var billingResult: HashMap<String, Any>? = null,

    @SerializedName("purchaseToken")
    var purchaseToken: String? = null,

    @SerializedName("productId")
    var productId: String? = null,

    @SerializedName("userNum")
    var userNum: String? = null,

    @SerializedName("productIdx")
    var productIdx: String? = null,

    @SerializedName("productOptionIdx")
    var productOptionIdx: Int? = null,

    @SerializedName("creditType")
    var creditType: String? = null,

    @SerializedName("value")
    var value: Int? = null,

    @SerializedName("price")
    var price: Double? = null,

    @SerializedName("orderId")
    var orderId: String? = null,

    @SerializedName("purchaseId")
    var purchaseId: String? = null,

    @SerializedName("dayLimit")
    var dayLimit: String? = null,

    @SerializedName("hourLimit")
    var hourLimit: String? = null,

    @SerializedName("minuteLimit")
    var minuteLimit: String? = null
)
