/*
 * Fixes ItemList's element type to Star for star search results.
 */
package com.ixretor.whosfanglobal.api.data.search

import com.ixretor.whosfanglobal.api.data.ItemList
import com.ixretor.whosfanglobal.api.data.star.Star

class SearchStarList : ItemList<Star>()
