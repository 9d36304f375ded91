package com.ixretor.whosfanglobal.api.data.star

import com.ixretor.whosfanglobal.api.data.ItemList
import com.ixretor.whosfanglobal.api.data.State

import d4.c

/**
 * Two separate star lists from one response; either may be null when its key is absent.
 */
class StarList : State() {
    @c("recommend")
    var recommendList: ItemList<Star>? = null
    @c("star")
    var starList: ItemList<Star>? = null
}
