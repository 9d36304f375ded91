/*
 * Pairs a set of menu strings with a set of integer submenus.
 */
package com.belnerex.sdk.greenp.v3.model.entity

data class MenuStatus(
    var menu: Set<String>,
    var subMenu: Set<Int>
)
