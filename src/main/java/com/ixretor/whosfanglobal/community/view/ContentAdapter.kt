/*
 * Inflates one view_holder_content layout per row. Each non-null item goes to
 * ContentViewHolder.bindContent together with the fragment's resources, a Glide manager and the
 * thumbnail width. The Glide manager is tied to the fragment, so its loads follow the fragment's
 * lifecycle.
 */
package com.ixretor.whosfanglobal.community.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.content.ContentItem
import com.ixretor.whosfanglobal.common.ItemListAdapter

/** Content cards of a star page's video tab or of search results; every card loads its image at one width. */
class ContentAdapter(fragment: Fragment, @Suppress("UNUSED_PARAMETER") parentType: String?) :
    ItemListAdapter<ContentItem?, ContentViewHolder>() {
    private val resources = fragment.resources
    private val glide: RequestManager = Glide.with(fragment)
    /**
     * Read once at construction, so every row shares the same width in pixels.
     */
    private val imgWidth = resources.getDimensionPixelSize(R.dimen.view_holder_foryu_content_thumbnail_width)

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder =
        ContentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_holder_content, parent, false))

    override fun onBindItemViewHolder(holder: ContentViewHolder, position: Int) {
        // The list type allows null entries. A null entry returns before bindContent is called.
        val item = getItem(position) ?: return
        holder.bindContent(item, resources, glide, imgWidth)
    }
}
