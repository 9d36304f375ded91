/*
 * Shows the signed-in user's own posts as a one-column feed. It pages through the member API and
 * hands each page to the inherited list callback. It also sets up the toolbar with a title and a
 * back action that closes the host screen.
 */
package com.ixretor.whosfanglobal.my.post;

import network.ServiceLocator;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.api.lambda.MemberApi;
import com.ixretor.whosfanglobal.common.ScreenBinder;
import com.ixretor.whosfanglobal.common.content.FeedFragment;
import com.ixretor.whosfanglobal.common.util.CommonUtils;
import com.ixretor.whosfanglobal.common.widget.WFToolbar;
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager;

public class MyFeedFragment extends FeedFragment implements ScreenBinder {
    @Override
    protected void loadNextPage() {
        // Without a signed-in user, nothing is requested and the loading flag is left as it was.
        if (V4AccountManager.INSTANCE.getUser() == null) return;

        loading = true;
        // Only the first page (offset 0) shows the progress indicator; later pages load without
        // it.
        if (offset == 0) {
            showProgress();
        }
        MemberApi feedApi = ServiceLocator.getService(MemberApi.class);
        // The request is queued only when the account DTO, the user and its userIdx are all
        // present, and its response goes to the inherited listCallback.
        if (V4AccountManager.INSTANCE.getAccountDto() != null
                && V4AccountManager.INSTANCE.getUser() != null
                && V4AccountManager.INSTANCE.getUser().getUserIdx() != null) {
            // Requests 25 items starting at offset. userIdx must parse as an int, or parseInt
            // throws NumberFormatException.
            feedApi.getMyContents(Integer.parseInt(V4AccountManager.INSTANCE.getUser().getUserIdx()), offset, 25).enqueue(listCallback);
        }
    }

    @Override
    public void bindToolbar(WFToolbar toolbar) {
        toolbar.setTitle(R.string.view_my_post);
        toolbar.setDisplayShowLogoEnabled(false);
        toolbar.setDisplayShowTitleEnabled(true);
        toolbar.setDisplayShowBackEnabled(true);
        toolbar.setOnMenuItemClickListener(new WFToolbar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int id) {
                // Only the back item is handled; it finishes the activity hosting this fragment.
                if(id == R.id.ab_back) {
                    CommonUtils.finishFragmentActivity(MyFeedFragment.this);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so that the inherited parentType marks this feed as the user's
        // own posts.
        parentType = "type_my";
    }

    @Override
    protected int getSpanCount() {
        // One item per row.
        return 1;
    }
}
