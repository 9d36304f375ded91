/*
 * Holds this wrapper's fixed package name and version string.
 */
package com.belnerex.sdk.pangle

object UPanConstant {

    const val UPAN_PACKAGE_NAME = "com.belnerex.sdk.pangle"

    const val UPAN_VERSION = "1.0.0"


}
