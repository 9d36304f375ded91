/*
 * Maps layout kinds to the integer codes 0, 1 and 4, which are read through getTypeValue.
 */
package com.belnerex.sdk.greenp.v3.model.entity

enum class AdLayoutType (
    private val value: Int
) {
    LIST(0),
    FEED(1),

    UAD_SLIDER(4),
    ;

    fun getTypeValue() = value
}
