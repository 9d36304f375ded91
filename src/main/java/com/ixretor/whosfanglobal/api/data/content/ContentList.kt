/*
 * Gson response type for a list of ContentItem with its total count.
 */
package com.ixretor.whosfanglobal.api.data.content

import com.ixretor.whosfanglobal.api.data.ItemList

class ContentList : ItemList<ContentItem>()
