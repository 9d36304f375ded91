/*
 * Enums holding the numeric or string codes written into bid requests, so callers send the carried
 * value rather than the enum ordinal. Several hold a single value only.
 */
package com.belnerex.sdk.cubex

// OpenRTB 2.5 / Native 1.2 code values sent in bid requests.

/** Native asset ids of the request and response. */
enum class AdItemType(val number: Int) { TITLE(1), SUB_IMAGE(2), MAIN_IMAGE(3), SUB_TEXT(4), PRICE(5), ACTION_TEXT(6) }

/** Native data asset types; image slots reuse 1 (icon) and 3 (main image). */
enum class EntryType(val number: Int) { SPONSORED_BY(1), DESCRIPTION(2), RATING(3), SALE_PRICE(7), CTA(12) }

/**
 * MIME type strings for GIF and JPEG images.
 */
enum class MimeType(val value: String) { GIF("image/gif"), JPEG("image/jpeg") }

enum class AdPosition(val value: Int) { UNKNOWN(0) }

/** topframe: 0 when the banner is delivered in an iframe. */
enum class FrameType(val value: Int) { IFRAME(0) }

/**
 * Device kinds by request code; PHONE is 4 and TABLET is 5, separate from the combined
 * MOBILE_TABLET code 1.
 */
enum class DeviceType(val value: Int) {
    MOBILE_TABLET(1), PERSONAL_COMPUTER(2), CONNECTED_TV(3), PHONE(4), TABLET(5), CONNECTED_DEVICE(6), SET_TOP_BOX(7)
}

/** Where the geo position came from: 1 GPS, 2 IP/network, 3 user. */
enum class LocationType(val value: Int) { GPS(1), NETWORK(2) }

/** dnt / lmt flag: 0 when tracking is not restricted. */
enum class TrackMode(val value: Int) { UNRESTRICTED(0) }

/**
 * Test flag code; 0 marks a live, non-test request.
 */
enum class TestMode(val value: Int) { NO_TEST(0) }

/** at: 1 first price auction. */
enum class BidPriceType(val value: Int) { FIRST_BIDDER_OFFER(1) }

/** allimps: 0 when the impressions may be sold apart. */
enum class ImpressionMode(val value: Int) { PART(0) }

enum class HtmlTag(val value: String) { IFRAME("iframe") }

/** Macros the exchange leaves in tracker URLs. */
enum class MacroKey(val value: String) { PRICE("\${AUCTION_PRICE}"), CURRENCY("\${AUCTION_CURRENCY}") }
