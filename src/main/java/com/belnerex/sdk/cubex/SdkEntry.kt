/*
 * Holds fixed SDK identity values behind read-only getters; initialization uses publisherId and
 * publisherName to build the app's publisher entry.
 */
package com.belnerex.sdk.cubex

public object SdkEntry {

    private var _name: String = "com.belnerex.sdk.cubex"
    private var _version: String = "1.1.0"
    private var _publisherId: String = "YOUR_PUBLISHER_ID"
    private var _publisherName: String = "cubex_sdk"

    val name: String get() = _name
    val version: String get() = _version
    val publisherId: String get() = _publisherId
    val publisherName: String get() = _publisherName

}
