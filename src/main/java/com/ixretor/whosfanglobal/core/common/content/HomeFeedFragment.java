/*
 * The main feed screen, with a panel of stars above the feed; picking a star sets mStar and
 * reloads the feed from offset 0 for that star. On resume and on refresh, loadMyStars first
 * fetches the recommended stars once, and from then on asks for the signed-in user's followed
 * stars. An error, an unsuccessful response, or a missing account, user detail or user index falls
 * back to the recommended list. setStars puts a new MyStarLayout into pnlMyStar, which
 * onViewCreated must have found first, or nothing is shown. Hiding or showing the fragment, or
 * reselecting it, resets the star selection, and a FollowChangeEvent triggers a full refresh.
 */
package com.ixretor.whosfanglobal.core.common.content;

import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.core.common.eventbus.FollowChangeEvent;
import com.ixretor.whosfanglobal.core.common.widget.MyStarLayout;
import com.ixretor.whosfanglobal.data.api.data.ItemList;
import com.ixretor.whosfanglobal.data.api.data.star.Star;
import com.ixretor.whosfanglobal.data.api.data.star.StarList;
import com.ixretor.whosfanglobal.data.api.lambda.ApiServiceManager;
import com.ixretor.whosfanglobal.data.api.lambda.ContentService;
import com.ixretor.whosfanglobal.data.api.lambda.DefaultCallback;
import com.ixretor.whosfanglobal.data.api.lambda.MemberService;
import com.ixretor.whosfanglobal.data.api.response.BaseResponse;
import com.ixretor.whosfanglobal.domain.global.usermanager.V4AccountManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class HomeFeedFragment extends FeedFragment implements MyStarLayout.StarClickListener {

    public final static String TAG = "HomeFeedFragment";

    /**
     * When false, the star panel comes from the fragment's own layout and the adapter's header is
     * never touched. When true, a separate header is inflated and set on the adapter only while
     * there are stars to show.
     */
    private static boolean VIEW_HEADER = false;

    /**
     * Use this instead of the bare constructor so the arguments bundle carrying parent_type is
     * attached.
     */
    public static HomeFeedFragment create() {
        HomeFeedFragment fragment = new HomeFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("parent_type", "type_main");
        fragment.setArguments(bundle);
        return fragment;
    }

    private MyStarLayout mMyStarLayout;
    /**
     * null means the recommended list has not arrived yet. Once set it stays non-null, even when
     * empty, and serves as the fallback for the star panel.
     */
    private List<Star> recommendStar = null;

    private ViewGroup pnlMyStar;
    private View headerView;

    /**
     * Holds the most recent followings request, so the next loadMyStars can cancel it.
     */
    private Call<BaseResponse<ItemList<Star>>> callFollowings;

    /**
     * An error, a null response or an unsuccessful response each pass null, which makes the
     * recommended stars show instead.
     */
    private DefaultCallback<BaseResponse<ItemList<Star>>> myStarCallback = new DefaultCallback<BaseResponse<ItemList<Star>>>() {
        @Override
        protected void onError(@Nullable Throwable t) {
            setMyFollowingStars(null);
        }

        @Override
        protected void onResponse(@Nullable BaseResponse<ItemList<Star>> r) {
            if (r != null && r.isSuccess()) {
                final List<Star> list = r.data.getItemList();
                setMyFollowingStars(list);
            } else {
                setMyFollowingStars(null);
            }
        }
    };

    private void loadMyStars() {
        // The recommended list is loaded only once; after that the call cancels callFollowings
        // and asks again for the signed-in user's followed stars (without a sign-in, the
        // recommended ones show).
        if (recommendStar == null) {
            loadRecommendStar();
        } else {
            // Only one followings request is kept pending; the previous one is cancelled before a
            // new one starts.
            if (callFollowings != null) {
                callFollowings.cancel();
            }
            V4AccountManager accountManager = V4AccountManager.INSTANCE;
            // Without an account, a user detail or a user index there is no user to ask about, so
            // the recommended stars show.
            if (accountManager.getAccount() == null || accountManager.getAccount().getUserDetail() == null
                    || accountManager.getAccount().getUserDetail().getUserIdx() == null) {
                setMyFollowingStars(null);
                return;
            }
            // The user index is held as a string and parsed here; a non-numeric value would throw
            // NumberFormatException.
            callFollowings = ApiServiceManager.Companion.getInstance().getService(MemberService.class)
                    .getFollowingStars(Integer.parseInt(accountManager.getAccount().getUserDetail().getUserIdx()), myStarCallback);
        }
    }

    private void loadRecommendStar() {
        ContentService apiService = ApiServiceManager.Companion.getInstance()
                .getService(ContentService.class);

        apiService.getRecommendStarList(new DefaultCallback<BaseResponse<StarList>>() {
            @Override
            protected void onError(@Nullable Throwable t) {
                // The fragment may have been detached before the response arrived; in that case
                // nothing is updated.
                if (!isAdded()) {
                    return;
                }
                setRecommendStar(null);
            }

            @Override
            protected void onResponse(@Nullable BaseResponse<StarList> r) {
                if (!isAdded()) {
                    return;
                }

                // A null response still calls setRecommendStar, which stores an empty list, so the
                // recommended request is not made again.
                if (r == null) {
                    setRecommendStar(null);
                } else {
                    setRecommendStar(r.data);
                }
            }
        });
    }

    private void loadStarFeed(Star mStar) {
        // A null star also clears the selection in the current star layout, if one exists.
        if (mStar == null) {
            if (this.mMyStarLayout != null) {
                mMyStarLayout.clear();
            }
        }

        // No reload happens when the selection does not change, that is, both are null or both
        // have the same id. For example, picking the star with id 7 while 7 is selected returns
        // here, while picking id 9 reloads.
        if ((this.mStar == null && mStar == null)
                || (this.mStar != null && mStar != null && this.mStar
                .getId() == mStar.getId())) {
            return;
        }

        this.mStar = mStar;
        // The feed restarts from an empty adapter with offset and count at 0, so items of the
        // previous star are not mixed with the new ones.
        adapter.clear();
        offset = 0;
        totalCount = 0;
        loadData();
    }

    private void setMyFollowingStars(List<Star> list) {
        if (!isAdded()) {
            return;
        }
        if (list == null) {
            setStars(recommendStar);
        } else {
            // The copy keeps the star layout from sharing the list object that came from the
            // response.
            setStars(new ArrayList<>(list));
        }
    }

    private void setRecommendStar(StarList starList) {
        // A fresh list replaces the old one, and it is never null afterwards, so the loadMyStars
        // call below takes the followings branch.
        recommendStar = new ArrayList<>();
        if (starList != null && starList.getRecommendList() != null && starList.getRecommendList().getItemList() != null) {
            recommendStar.addAll(starList.getRecommendList().getItemList());
        }
        loadMyStars();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_content_feed_with_header;
    }

    private void setStars(List<Star> stars) {
        if (this.pnlMyStar == null) {
            return;
        }

        // The old star layout is removed first so repeated loads do not stack layouts in the
        // panel.
        this.pnlMyStar.removeAllViews();
        if (VIEW_HEADER) {
            // In header mode, a null or empty list removes the header from the adapter instead of
            // showing an empty panel.
            if (stars == null || stars.size() == 0) {
                adapter.setHeaderView(null);
                adapter.notifyDataSetChanged();
                return;
            }
        }

        if (this.pnlMyStar != null) {
            // A new layout is built on every call, replacing the reference that loadStarFeed uses
            // to clear the selection.
            mMyStarLayout = new MyStarLayout(getContext(), stars);
            mMyStarLayout.setOnStarClickListener(this);
            this.pnlMyStar.addView(mMyStarLayout);
        }

        if (VIEW_HEADER) {
            adapter.setHeaderView(headerView);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickComplete(Star star) {
        loadStarFeed(star);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe
    public void onEvent(FollowChangeEvent event) {
        // Goes through onRefresh, so both the feed and the star panel reload.
        onRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Any change in visibility resets the star selection, and if a star was selected, the feed
        // reloads without it.
        loadStarFeed(null);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadMyStars();
    }

    public void onReselected() {
        // Scrolls to the top only while the fragment is visible and the list and its layout
        // manager exist; the selection reset below happens regardless.
        if (isVisible() && this.recyclerView != null && this.recyclerView.getLayoutManager() != null) {
            this.recyclerView.getLayoutManager().scrollToPosition(0);
        }

        loadStarFeed(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stars reload on every resume, so the panel reflects the account's current follows
        // each time the fragment comes back.
        loadMyStars();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In header mode, the progress panel is hidden and pnlMyStar lives inside a separately
        // inflated header. Otherwise, headerView is the progress panel and pnlMyStar sits in the
        // fragment's own layout.
        if (VIEW_HEADER) {
            view.findViewById(R.id.pnl_progress).setVisibility(View.GONE);
            // Inflated with the list as parent for its layout params but not attached to it;
            // setStars hands it to the adapter as the header.
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_my_favorite, recyclerView, false);
            pnlMyStar = (ViewGroup) headerView.findViewById(R.id.pnl_my_star);
        } else {
            headerView = view.findViewById(R.id.pnl_progress);
            pnlMyStar = (ViewGroup) view.findViewById(R.id.pnl_my_star);
        }
    }
}
