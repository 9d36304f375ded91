/*
 * Searches stars by a word and shows the results as a paged, single-column list under a stars
 * header. The word comes from the "search_word" argument or from setSearchWord. loadData asks
 * searchApi for 25 stars from the current offset, and the callback passes the response to
 * showResults, which appends the stars and advances offset. onRefresh runs on pull-to-refresh, on
 * a RefreshEvent or on a new word; it clears offset, totalCount and the adapter and then loads
 * again. Tapping a star opens its community screen.
 */
package com.ixretor.whosfanglobal.search;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.api.data.search.SearchStarList;
import com.ixretor.whosfanglobal.api.data.star.Star;
import com.ixretor.whosfanglobal.api.lambda.LambdaApiClient;
import com.ixretor.whosfanglobal.api.lambda.LambdaApiService;
import com.ixretor.whosfanglobal.common.content.AbstractItemListFragment;
import com.ixretor.whosfanglobal.community.CommunityActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import base.BaseAdapter;
import call.ApiCall;
import callback.ApiCallback;
import callback.ApiException;
import events.RefreshEvent;
import response.ApiResponse;
import utils.CommonUtils;
import utils.NetworkUtils;
import utils.StringUtils;

public class SearchResultStarFragment extends AbstractItemListFragment<Star, SearchStarViewHolder> {

    /**
     * Query text, sent with each request and quoted into the empty message.
     */
    private String searchWord = "";

    private ApiCall<ApiResponse<SearchStarList>> request;
    /**
     * Created once in onCreate and reused by every loadData call, so loadData relies on onCreate
     * having run first.
     */
    private LambdaApiService searchApi;
    /**
     * Start position of the next page, advanced by the size of each delivered page.
     */
    private int offset;

    /**
     * A failure always delivers null, which hides progress and refreshes the empty view; with an
     * ApiException or no network it first shows an error.
     */
    private ApiCallback<ApiResponse<SearchStarList>> callback = new ApiCallback<ApiResponse<SearchStarList>>() {
        @Override
        protected void onFailure(Throwable error) {
            isLoading = false;
            if (!isAdded()) return;
            if (error instanceof ApiException || !NetworkUtils.isNetworkAvailable(getContext()))
                CommonUtils.showError(getActivity(), 2);
            deliverResults(SearchResultStarFragment.this, null);
        }

        @Override
        protected void onSuccess(@Nullable ApiResponse<SearchStarList> response) {
            // A success that arrives after the fragment is detached is dropped before any view is
            // updated.
            if (!isAdded()) {
                return;
            }

            isLoading = false;

            if (response == null) {
                deliverResults(SearchResultStarFragment.this, null);
                return;
            }

            if (response.isSuccess())
                deliverResults(SearchResultStarFragment.this, response.data);
            else
                deliverResults(SearchResultStarFragment.this, null);
        }
    };

    public static SearchResultStarFragment newInstance(String keyword) {
        SearchResultStarFragment fragment = new SearchResultStarFragment();
        Bundle args = new Bundle();
        args.putString("search_word", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getColumnCount() {
        return 1;
    }

    @Override
    protected BaseAdapter<Star, SearchStarViewHolder> createAdapter() {
        return new SearchStarAdapter(getContext());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so RefreshEvents reach this fragment throughout its
        // lifetime.
        EventBus.getDefault().register(this);

        Bundle args = getArguments();
        if (args != null) {
            searchWord = args.getString("search_word");
        }
        searchApi = LambdaApiClient.createService(LambdaApiService.class);
        offset = 0;
        totalCount = 0;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View header = inflater.inflate(R.layout.item_search_header, recyclerView, false);
        ((TextView) header.findViewById(R.id.txt_tab_title)).setText(R.string.stars);
        adapter.addHeader(header);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the visible rows when the fragment is resumed, so they redraw from the adapter's
        // current data.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is requested every time the view is created, without checking the word.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // offset, totalCount and the adapter are reset before loadData, so the fresh first page
        // replaces the list instead of extending it.
        swipeLayout.setRefreshing(false);
        offset = 0;
        totalCount = 0;
        adapter.clear();
        loadData();
    }

    @Override
    protected void loadData() {
        isLoading = true;
        showProgress();
        if (request != null) {
            request.cancel();
        }

        // For example, the word abc becomes 'abc', highlighted inside the empty-result text.
        String formattedKeyword = "'" + searchWord + "'";
        SpannableStringBuilder vt = StringUtils.highlight(getString(R.string.empty_search_result, formattedKeyword), formattedKeyword);
        empty.setText(vt);

        // 25 items per page
        request = searchApi.searchStars(searchWord, offset, 25, callback);
    }

    @Override
    public void onItemClick(int position, View view) {
        // The tapped Star from the adapter is passed straight to the community screen.
        startActivity(CommunityActivity.createIntent(getContext(), adapter.getItem(position)));
    }

    public void setSearchWord(String searchWord) {
        // A new word restarts paging from offset 0.
        this.searchWord = searchWord;
        onRefresh();
    }

    static void deliverResults(SearchResultStarFragment receiver, SearchStarList results) {
        receiver.showResults(results);
    }

    private void showResults(SearchStarList results) {
        hideProgress();

        // On a null result, the paging state is left untouched and only the empty view is updated.
        if (results == null || results.getItemList() == null) {
            updateEmptyView();
            return;
        }

        totalCount = results.getTotalCount();
        // For example, pages of 25 and then 10 items leave offset at 35.
        offset += results.getItemList().size();
        adapter.addAll(results.getItemList());
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }
}
