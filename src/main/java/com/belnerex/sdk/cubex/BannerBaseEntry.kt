/*
 * Banner request settings whose defaults are the SDK's publisher name and version, a one-cent USD
 * bid floor, secure set to 1, GIF and JPEG mimes and an iframe top frame.
 */
package com.belnerex.sdk.cubex

import com.belnerex.sdk.cubex.view.SizeType
import java.security.NoSuchAlgorithmException

data class BannerBaseEntry(
    val displayManager: String = SdkEntry.publisherName,
    val displayManagerVersion: String = SdkEntry.version,
    val bidFloor: Float = 0.01F, // default 0.01f(1센트)
    val bidFloorCurrency: String = "USD",
    val clickBrowser: Int = 0,
    val secure: Int = 1, /*(if SSL) */
    val multiBannerFormat: List<SizeType>,
    val singleBannerSize: SizeType,
    val position: AdPosition = AdPosition.UNKNOWN,
    val mimeList: List<MimeType> = listOf(MimeType.GIF, MimeType.JPEG),
    val topFrame: FrameType = FrameType.IFRAME
) : AdBaseEntry() {

    @Throws(NoSuchAlgorithmException::class)
    override fun createUniqueId(): String {
        // Every property is appended in declaration order with no separator, so changing any
        // setting changes the string passed to sha256Base64.
        val concatStr =
            this.displayManager + this.displayManagerVersion + this.bidFloor + this.bidFloorCurrency + this.clickBrowser + this.secure + this.multiBannerFormat + this.singleBannerSize + this.position + this.mimeList + this.topFrame
        cx_print("concat str : $concatStr")
        return concatStr.sha256Base64()
    }
}
