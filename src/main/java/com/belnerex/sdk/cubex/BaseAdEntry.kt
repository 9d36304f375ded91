/*
 * Open base holding an ad slot's ids and bid floor; currency defaults to USD, secure to 1.
 */
package com.belnerex.sdk.cubex

open class BaseAdEntry(
    val id: String,
    val tagId: String,
    val bidFloor: Float,
    val displayManager: String,
    val displayManagerVersion: String,
    val bidFloorCurrency: String = "USD",
    val clickBrowser: Int = 0,
    val secure: Int = 1,
    val instl: Int = 0,
)
