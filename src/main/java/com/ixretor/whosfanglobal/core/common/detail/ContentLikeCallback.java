/*
 * Handles the server reply to a like or unlike request for one content item. On a successful
 * response it records the requested state and moves the like count by one, never below zero. In
 * every case it then sets the toggle from the item's stored state, so a failed request leaves the
 * toggle showing the last confirmed state.
 */
package com.ixretor.whosfanglobal.core.common.detail;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ixretor.whosfanglobal.data.api.data.State;
import com.ixretor.whosfanglobal.data.api.data.content.ContentItem;
import com.ixretor.whosfanglobal.data.api.lambda.DefaultCallback;
import com.ixretor.whosfanglobal.data.api.response.BaseResponse;

public class ContentLikeCallback extends DefaultCallback<BaseResponse<State>> {

    private ContentItem item;
    private boolean like;
    private ImageView likeToggle;

    ContentLikeCallback(ContentItem item, boolean like, ImageView likeToggle) {
        this.item = item;
        this.like = like;
        this.likeToggle = likeToggle;
    }

    @Override
    protected void onResponse(@Nullable BaseResponse<State> response) {
        if(response != null && response.isSuccess()) {
            item.setLikeYn(like ? 1 : 0);
            // Unliking at a count of 0 gives -1, which the next line raises back to 0.
            int likeCnt = like ? item.getLikeCnt() + 1 : item.getLikeCnt() - 1;
            likeCnt = likeCnt < 0 ? 0 : likeCnt;
            item.setLikeCnt(likeCnt);
        }

        updateLikeState();
    }

    @Override
    protected void onError(@Nullable Throwable t) {
        updateLikeState();
    }

    private void updateLikeState() {
        // Reads the item rather than the requested value, so a failed request leaves the toggle on
        // the last stored state.
        likeToggle.setSelected(item.getLikeYn() == 1);
    }
}
