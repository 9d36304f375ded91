/*
 * Mutable pair of a set of String menu keys and a set of Int sub-menu values.
 */
package com.belnerex.sdk.greenp.v3

data class MenuStatus(
    var menu: MutableSet<String>,
    var subMenu: MutableSet<Int>,
)
