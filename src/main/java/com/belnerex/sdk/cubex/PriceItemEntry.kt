/*
 * Data holder whose defaults give AdItemType.PRICE, EntryType.SALE_PRICE and length 30.
 */
package com.belnerex.sdk.cubex

data class PriceItemEntry(
    val id: AdItemType = AdItemType.PRICE,
    val type: EntryType = EntryType.SALE_PRICE,
    val length: Int = 30
)
