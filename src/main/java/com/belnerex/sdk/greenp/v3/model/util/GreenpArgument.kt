/*
 * Enumerates the SDK's argument kinds, each constructed with a short string key.
 */
package com.belnerex.sdk.greenp.v3.model.util

enum class GreenpArgument (key: String) {
    ARG_IS_ACTIVITY_START("g_start_activity"),
    ARG_GROUP_CODE("g_code"),
    ARG_AD_DATA("g_ad_data"),
    ARG_PRODUCT_RESULT_DATA("g_ad_result_data")
}
