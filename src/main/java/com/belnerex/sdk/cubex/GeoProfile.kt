/*
 * Holds optional, mutable device location fields, with network as the default location type.
 */
package com.belnerex.sdk.cubex

data class GeoProfile(
    var latitude: Double? = null,
    var longitude: Double? = null,
    var locationType: LocationType = LocationType.NETWORK,
    var country: String? = null,
    var regionName: String? = null,
    var cityName: String? = null,
    var postalCode: String? = null
)
