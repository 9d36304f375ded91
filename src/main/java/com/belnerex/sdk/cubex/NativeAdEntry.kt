/*
 * Pairs a native ad's ids with its NativeBaseEntry and passes that entry's bid floor and
 * display-manager fields up to BaseAdEntry.
 */
package com.belnerex.sdk.cubex

data class NativeAdEntry(
	val _id: String,
	val _tagId: String,
	val nativeEntry: NativeBaseEntry
) : BaseAdEntry(
	_id,
	_tagId,
	nativeEntry.bidFloor,
	nativeEntry.displayManager,
	nativeEntry.displayManagerVersion,
	nativeEntry.bidFloorCurrency
)
