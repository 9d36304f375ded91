package com.belnerex.sdk.cubex

data class NativeBaseEntry(
    val displayManager: String = SdkEntry.publisherName,
    val displayManagerVersion: String = SdkEntry.version,
    val bidFloor: Float = 0.01f,
    val bidFloorCurrency: String = "USD",
    val secure: Int = 1, //Native secure mode is initially fixed to https
    val version: String = "1.2", //Native Protocol Version
    val titleItem: TitleItemEntry?, //Title Item
    val mainImage: MainImageItemEntry?, //Main Image Item
    val subImage: SubImageItemEntry?, //Sub Image Item
    val subText: SubTextItemEntry?, //SubText
    val priceText: PriceItemEntry?, //Price Text
    val actionText: ActionItemEntry?, //Action Text
) : AdBaseEntry() {
    /**
     * The unique ID is a SHA-256 of every field concatenated, so two entries with equal settings
     * map to the same ID.
     */
    override fun createUniqueId(): String {
        // 문자열을 모두 연결
        val builder = StringBuilder().apply {
            append(displayManager)
            append(displayManagerVersion)
            // The float is appended in its string form, so 0.01f contributes "0.01".
            append(bidFloor)
            append(bidFloorCurrency)
            append(secure)
            append(version)
            // A null item appends the text "null", so an absent item still changes the hash and
            // cannot collide with an empty string.
            append(titleItem?.id?.number)
            append(titleItem?.length)
            append(mainImage?.id?.number)
            append(mainImage?.width)
            append(mainImage?.height)
            append(subImage?.id?.number)
            append(subImage?.width)
            append(subImage?.height)
            append(subText?.id?.number)
            append(subText?.length)
            // priceText contributes its id directly, not id.number as the other items do.
            append(priceText?.id)
            append(priceText?.length)
            append(actionText?.id?.number)
            // These appends repeat priceText length and actionText id; dropping them would change
            // every ID already produced.
            append(priceText?.length)
            append(actionText?.id?.number)
            append(actionText?.length)
        }

        // 해시 함수를 사용하여 문자열을 해싱
        return builder.toString().sha256Base64()
    }
}
