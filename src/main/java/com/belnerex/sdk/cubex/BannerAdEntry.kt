/*
 * Ties an ad id and tag id to banner settings, passing the banner's bid floor, display manager,
 * currency, click and secure values up to BaseAdEntry.
 */
package com.belnerex.sdk.cubex

data class BannerAdEntry(
    val _id: String,
    val _tagId: String,
    val bannerEntry: BannerBaseEntry
) : BaseAdEntry(
    _id, _tagId, bannerEntry.bidFloor,
    bannerEntry.displayManager,
    bannerEntry.displayManagerVersion,
    bannerEntry.bidFloorCurrency,
    bannerEntry.clickBrowser,
    bannerEntry.secure
)
