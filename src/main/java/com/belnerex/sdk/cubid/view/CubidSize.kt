/*
 * Three fixed ad sizes, each constant named by its width and height.
 */
package com.belnerex.sdk.cubid.view

@Suppress("unused")
enum class CubidSize {
    TYPE_320X50,
    TYPE_320X100,
    TYPE_300X250
}
