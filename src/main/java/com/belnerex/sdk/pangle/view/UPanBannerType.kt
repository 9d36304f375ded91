/*
 * The banner sizes the wrapper can request: 320x50 or 300x250.
 */
package com.belnerex.sdk.pangle.view

enum class UPanBannerType {
    SIZE_320X50,
    SIZE_300X250
}
