/*
 * Binds ContentItem rows into ContentViewHolder cards for a RecyclerView hosted by a fragment. The
 * constructor captures the fragment's resources, a Glide request manager scoped to that fragment,
 * and the thumbnail width once. Each bind passes all three to the holder so it can load and size
 * images itself.
 */
package com.ixretor.whosfanglobal.presentation.community.view;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.core.common.RecyclerViewAdapter;
import com.ixretor.whosfanglobal.data.api.data.content.ContentItem;

public class ContentListAdapter extends RecyclerViewAdapter<ContentItem, ContentViewHolder> {
    private Resources resources;
    private RequestManager glide;
    private int imgWidth;

    public ContentListAdapter(Fragment fragment, String feedId) {
        super();
        this.resources = fragment.getResources();
        this.glide = Glide.with(fragment);

        // 이미지 너비 설정
        imgWidth = resources.getDimensionPixelSize(R.dimen.view_holder_foryu_content_thumbnail_width);
    }

    @Override
    public void onBindItemViewHolder(ContentViewHolder holder, int position) {
        ContentItem item = getItem(position);
        // Positions without an item are not bound, because bindView dereferences the item without
        // checking it.
        if (item == null) {
            return;
        }

        holder.bindView(item, resources, glide, imgWidth);
    }

    @Override
    public ContentViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_content, parent, false);

        return new ContentViewHolder(view);
    }
}
