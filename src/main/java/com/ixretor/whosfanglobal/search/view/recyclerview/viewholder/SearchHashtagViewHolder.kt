/*
 * Row holder for one hashtag: it looks up its text view once when built and writes the tag behind
 * a hash sign on each bind.
 */
package com.ixretor.whosfanglobal.search.view.recyclerview.viewholder

import android.view.View
import android.widget.TextView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.content.Hashtag
import com.ixretor.whosfanglobal.common.ItemViewHolder

/** One popular hashtag, shown as "#tag". */
class SearchHashtagViewHolder(view: View) : ItemViewHolder(view) {
    /**
     * requireViewById fails as soon as the holder is built if the row layout has no txt_hashtag,
     * not on a later bind.
     */
    private val txtHashtag: TextView = view.requireViewById(R.id.txt_hashtag)

    fun bind(hashtag: Hashtag) {
        txtHashtag.text = "#${hashtag.tag}"
    }
}
