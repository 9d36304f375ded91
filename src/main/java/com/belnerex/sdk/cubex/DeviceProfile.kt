package com.belnerex.sdk.cubex

import com.belnerex.sdk.cubex.util.NetworkInfoProvider.ConnectionType

/**
 * Building DeviceProfile Object
 * */
data class DeviceProfile(
    var userAgent :String? = null,
    var geo: GeoProfile? = null,
    var networkAddress: String? = null,
    var deviceType : DeviceType = DeviceType.MOBILE_TABLET,
    var makeCompany: String? = null,
    var model : String? = null,
    val os: String = "android",
    var osVersion : String? = null,
    var hardWare: String? = null,
    var language: String? = null,
    var carrier: String? = null,
    var connectionType: ConnectionType = ConnectionType.MOBILE_UNKNOWN,
    val mobileTrackMode : TrackMode = TrackMode.UNRESTRICTED,
    val webTrackMode : TrackMode = TrackMode.UNRESTRICTED,
    var ifa: String? = null
)
