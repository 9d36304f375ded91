/*
 * Describes an action-text item with entry type CTA and a default length of 90.
 */
package com.belnerex.sdk.cubex

data class ActionItemEntry(
    val id: AdItemType = AdItemType.ACTION_TEXT,
    val type: EntryType = EntryType.CTA,
    val length: Int = 90
)
