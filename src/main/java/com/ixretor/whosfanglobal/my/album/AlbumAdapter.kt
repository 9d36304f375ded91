/*
 * Binds the album items held by ItemListAdapter to rows of item_my_album. The count string is
 * resolved through the fragment's resources.
 */
package com.ixretor.whosfanglobal.my.album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.ItemListAdapter
import com.ixretor.whosfanglobal.common.ItemViewHolder
import com.ixretor.whosfanglobal.api.apiv4.auth.AlbumItem

/** The rows of My albums: title, artist, copies authenticated and the last date. */
class AlbumAdapter(private val fragment: Fragment) : ItemListAdapter<AlbumItem, AlbumViewHolder>() {
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int) =
        AlbumViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_album, parent, false))

    override fun onBindItemViewHolder(holder: AlbumViewHolder, position: Int) {
        // A null item skips binding for that position.
        val item = getItem(position) ?: return
        holder.txtTitle.text = item.albumName
        holder.txtArtist.text = item.artistName
        // getString needs the fragment to be attached; binding a row after detach throws.
        holder.txtCount.text = fragment.getString(R.string.n_album_count, item.count)
        holder.txtDate.text = item.regDate
    }
}

class AlbumViewHolder(view: View) : ItemViewHolder(view) {
    /**
     * requireViewById throws when the row is created if the layout lacks the id, rather than
     * failing later on a null.
     */
    val txtTitle = view.requireViewById<TextView>(R.id.txt_title)
    val txtArtist = view.requireViewById<TextView>(R.id.txt_artist)
    val txtCount = view.requireViewById<TextView>(R.id.txt_count)
    val txtDate = view.requireViewById<TextView>(R.id.txt_date)
}
