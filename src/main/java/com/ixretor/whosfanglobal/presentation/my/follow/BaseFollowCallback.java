/*
 * Handles the server reply to a follow or unfollow request for one Star. onResponse sorts the
 * reply by its state text into three outcomes. SUCCESS calls onFollowCompleted, which posts a
 * FollowChangeEvent. FOLLOWER_MAX calls onFollowFailed with a positive id, which shows an alert
 * through the stored FragmentManager. Anything else, including a null or unsuccessful response,
 * goes to onError, which reports failure with id 0 and so shows nothing. Subclasses can override
 * the protected hooks to change these reactions.
 */
package com.ixretor.whosfanglobal.presentation.my.follow;

import org.greenrobot.eventbus.EventBus;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ixretor.whosfanglobal.core.common.dialog.builder.AlertDialogBuilder;
import com.ixretor.whosfanglobal.core.common.eventbus.FollowChangeEvent;
import com.ixretor.whosfanglobal.data.api.data.State;
import com.ixretor.whosfanglobal.data.api.data.star.Star;
import com.ixretor.whosfanglobal.data.api.lambda.DefaultCallback;
import com.ixretor.whosfanglobal.data.api.response.BaseResponse;

public class BaseFollowCallback extends DefaultCallback<BaseResponse<State>> {
    private static final String TAG_DLG_ALERT = "dlg_alert";

    private FragmentManager fm;
    private Star star;
    private boolean follow;

    public BaseFollowCallback(FragmentManager fm, Star star, boolean follow) {
        this.fm = fm;
        this.star = star;
        this.follow = follow;
    }

    protected void onFollowCompleted(Star star, boolean follow) {
        // notify listeners that the follow state changed
        EventBus.getDefault().post(new FollowChangeEvent());
    }

    protected void onFollowFailed(Star star, boolean follow, int errorMessageResId) {
        // Only a positive id opens the dialog, so failures routed through onError stay silent.
        if (errorMessageResId > 0) {
            showAlertDialog(2131952301);
        }
    }

    private void showAlertDialog(int messageResId) {
        new AlertDialogBuilder()
                .setContentsResId(messageResId)
                .setPositiveButton(2131952464)
                .setNegativeButton(0)
                .build().show(fm, TAG_DLG_ALERT);
    }

    @Override
    protected void onResponse(@Nullable BaseResponse<State> response) {
        if (response != null && response.isSuccess()) {
            // Comparing from the literal side means a null state does not throw here; it matches
            // neither case and ends in onError.
            if ("SUCCESS".equalsIgnoreCase(response.data.getState())) {
                onFollowCompleted(star, follow);
            } else if ("FOLLOWER_MAX".equalsIgnoreCase(response.data.getState())) {
                onFollowFailed(star, follow, 2131952301);
            } else {
                onError(null);
            }
        } else {
            onError(null);
        }
    }

    @Override
    protected void onError(@Nullable Throwable t) {
        onFollowFailed(star, follow, 0);
    }
}
