/*
 * Adapts the shared comment list for events. Every holder has its reply button hidden once, when
 * it is created. On each bind, the more button is shown only when the comment author's id equals
 * the signed-in user's parsed index.
 */
package com.ixretor.whosfanglobal.presentation.vote.event;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixretor.whosfanglobal.core.common.detail.CommentListAdapter;
import com.ixretor.whosfanglobal.core.common.detail.CommentViewHolder;
import com.ixretor.whosfanglobal.data.api.data.content.Comment;
import com.ixretor.whosfanglobal.domain.global.usermanager.V4AccountManager;

public class EventCommentListAdapter extends CommentListAdapter {

    /**
     * Holds the account singleton, captured once in the constructor.
     */
    private V4AccountManager accountManager;

    public EventCommentListAdapter(Fragment fragment) {
        super(fragment);
        accountManager = V4AccountManager.INSTANCE;
    }

    /**
     * 본인이 작성한 댓글에만 더보기 버튼을 보여준다.
     * @param holder
     * @param position
     */
    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, int position) {
        // The base bind runs first, so the visibility set below overrides whatever it set for
        // btnMore.
        super.onBindItemViewHolder(holder, position);

        Comment comment = getItem(position);
        // If the account, the user detail, the user index or the author is missing, the button is
        // hidden. For example, an author id of 42 with a user index of "42" shows it.
        if (accountManager != null && accountManager.getAccount() != null
                && accountManager.getAccount().getUserDetail() != null
                && accountManager.getAccount().getUserDetail().getUserIdx() != null
                && comment.getAuthor() != null && comment.getAuthor().getId() == Integer.parseInt(accountManager.getAccount().getUserDetail().getUserIdx())) {
            holder.btnMore.setVisibility(View.VISIBLE);
        } else {
            // Setting GONE here matters because holders are reused, so a holder once shown for the
            // user's own comment would otherwise keep the button visible.
            holder.btnMore.setVisibility(View.GONE);
        }
    }

    @Override
    public CommentViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        CommentViewHolder holder = super.onCreateItemViewHolder(parent, viewType);
        // 이벤트 댓글에는 답글 버튼을 숨긴다
        holder.btnReply.setVisibility(View.GONE);
        return holder;
    }
}
