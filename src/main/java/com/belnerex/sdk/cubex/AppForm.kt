/*
 * Holds app identity for Gson serialization; each private field is written under its
 * SerializedName key, such as bundle or storeurl, with publisher nested as a PublisherForm.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class AppForm(
    @SerializedName("id")
    private val a_appId:String,

    @SerializedName("name")
    private val b_appName: String,

    @SerializedName("bundle")
    private val ca_packageName: String,

    @SerializedName("domain")
    private val cb_domain: String,

    @SerializedName("storeurl")
    private val d_storeUrl: String,

    @SerializedName("publisher")
    private val e_publisher: PublisherForm
)
