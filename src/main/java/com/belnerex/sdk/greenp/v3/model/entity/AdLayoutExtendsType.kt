/*
 * Extends the layout codes by reusing the LIST and FEED values 0 and 1 and adding the codes 2 and
 * 3.
 */
package com.belnerex.sdk.greenp.v3.model.entity

enum class AdLayoutExtendsType (
    private val value: Int
) {
    NORMAL_LIST(AdLayoutType.LIST.getTypeValue()),
    NORMAL_FEED(AdLayoutType.FEED.getTypeValue()),

    UAD_LIST(2),
    UAD_FEED(3),
    ;

    fun getTypeValue() = value
}
