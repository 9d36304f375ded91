/*
 * Fills ContentViewHolder's eight view fields from the item view by id and sets them all to null
 * on unbind, after which the binding cannot be reused.
 */
package com.ixretor.whosfanglobal.community.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.widget.FeedImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import butterknife.internal.Utils;

public class ContentViewHolder_ViewBinding implements Unbinder {
    private ContentViewHolder target;

    @UiThread
    public ContentViewHolder_ViewBinding(ContentViewHolder target, View source) {
        // The target is kept so that unbind can clear the same holder's fields.
        this.target = target;

        // Every lookup is required and typed, so a missing id or a view of the wrong class fails
        // during construction.
        target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", FeedImageView.class);
        target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", RoundedImageView.class);
        target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", TextView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.txtPlay = Utils.findRequiredViewAsType(source, R.id.txt_play, "field 'txtPlay'", TextView.class);
        target.txtChat = Utils.findRequiredViewAsType(source, R.id.txt_chat, "field 'txtChat'", TextView.class);
        target.txtLike = Utils.findRequiredViewAsType(source, R.id.txt_like, "field 'txtLike'", TextView.class);
        target.txtStarDate = Utils.findRequiredViewAsType(source, R.id.txt_star_date, "field 'txtStarDate'", TextView.class);
    }

    @Override
    public void unbind() {
        ContentViewHolder target = this.target;
        // Guards against a second unbind: target is cleared first, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Setting the fields to null drops the holder's references to the item's views.
        target.imgThumbnail = null;
        target.imgProfile = null;
        target.txtDuration = null;
        target.txtTitle = null;
        target.txtPlay = null;
        target.txtChat = null;
        target.txtLike = null;
        target.txtStarDate = null;
    }
}
