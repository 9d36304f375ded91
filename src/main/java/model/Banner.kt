/*
 * title() and subtitle() turn missing values into empty strings. imageUrl() may still return null.
 */
package model

/**
 * The realtime album-authentication banner on the chart tab: the latest authentication's country,
 * time and album image.
 */
class Banner {
    var countryName: String? = null
    var registeredAt: String? = null
    var imageUrl: String? = null

    fun title(): String = countryName ?: ""

    fun subtitle(): String = registeredAt ?: ""

    fun imageUrl(): String? = imageUrl
}
