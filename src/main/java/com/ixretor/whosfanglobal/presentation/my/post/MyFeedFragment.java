/*
 * Shows the signed-in user's own posts as a single-column feed, with a toolbar that has a title
 * and back button. loadData checks that an account with a user index exists, marks the fragment as
 * loading, and shows a progress view only for the first page. It then asks the member service for
 * up to 25 items starting at the current offset, and results go to the inherited
 * contentListCallback.
 */
package com.ixretor.whosfanglobal.presentation.my.post;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.core.common.IToolbarComposer;
import com.ixretor.whosfanglobal.core.common.content.FeedFragment;
import com.ixretor.whosfanglobal.core.common.util.CommonUtils;
import com.ixretor.whosfanglobal.core.common.widget.WFToolbar;
import com.ixretor.whosfanglobal.data.api.lambda.ApiServiceManager;
import com.ixretor.whosfanglobal.data.api.lambda.MemberService;
import com.ixretor.whosfanglobal.domain.global.usermanager.V4AccountManager;

public class MyFeedFragment extends FeedFragment implements IToolbarComposer {

    public static final String TAG = "MyFeedFragment";

    @Override
    public void initToolbar(WFToolbar toolbar) {
        toolbar.setTitle(R.string.view_my_post);
        toolbar.setDisplayShowLogoEnabled(false);
        toolbar.setDisplayShowTitleEnabled(true);
        toolbar.setDisplayShowBackEnabled(true);
        // Only the back id is handled; any other menu id falls through the switch and does
        // nothing.
        toolbar.setOnMenuItemClickListener(new WFToolbar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int menuId) {
                switch (menuId) {
                    case R.id.ab_back:
                        CommonUtils.finishActivity(MyFeedFragment.this);
                        break;
                }
            }
        });
    }

    @Override
    protected void loadData() {
        V4AccountManager accountManager = V4AccountManager.INSTANCE;
        // Not signed in or no user index: return before isLoading is set or a progress view is shown,
        // so nothing is requested.
        if (accountManager.getAccount() == null || accountManager.getAccount().getUserDetail() == null
                || accountManager.getAccount().getUserDetail().getUserIdx() == null) {
            // 미 로그인 상태이므로 로딩 없이 종료
            return;
        }

        // The flag is raised before the request is sent, so it covers the whole time the request
        // is in flight.
        isLoading = true;
        // The progress view is shown only for the first page: offset 0 shows it, while a later
        // page such as offset 25 loads without it.
        if (offset == 0) {
            showProgress();
        }

        MemberService memberService = ApiServiceManager.Companion.getInstance().getService(MemberService.class);
        if (accountManager.getAccount() != null && accountManager.getAccount().getUserDetail() != null
                && accountManager.getAccount().getUserDetail().getUserIdx() != null) {
            // The user index is stored as a string and parsed here; a non-numeric value would
            // throw NumberFormatException. The page size is fixed at 25.
            memberService.getMyContents(Integer.parseInt(accountManager.getAccount().getUserDetail().getUserIdx()), offset,
                    25, contentListCallback);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set after super.onCreate, so the value here replaces anything the base class
        // assigned.
        mParentType = "type_my";
    }

    @Override
    protected int getColumnCount() {
        return 1;
    }
}
