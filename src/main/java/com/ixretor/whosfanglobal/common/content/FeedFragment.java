/*
 * Shows one star's posts as a single-column list that grows a page at a time. onCreate reads the
 * star, the feed type and the tags from the arguments that newInstance packed. onViewCreated asks
 * for the first page when the adapter is empty. Each loadNextPage sends one request, and its
 * answer arrives in listCallback. The offset field carries the paging position between those
 * calls: listCallback advances it, and onRefresh and setStar start it over.
 */
package com.ixretor.whosfanglobal.common.content;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixretor.whosfanglobal.api.data.content.ContentItem;
import com.ixretor.whosfanglobal.api.data.content.ContentList;
import com.ixretor.whosfanglobal.api.data.star.Star;
import com.ixretor.whosfanglobal.api.lambda.ContentApi;
import com.ixretor.whosfanglobal.common.detail.DetailActivity;
import com.ixretor.whosfanglobal.core.common.content.FeedAdapter;
import com.ixretor.whosfanglobal.core.common.content.FeedBaseViewHolder;

import content.StarProvider;
import databinding.FrgContentBinding;
import network.DataCallback;
import network.ServiceLocator;
import response.ApiResult;
import retrofit2.Call;

/**
 * The feed of a star's posts (a tab of the star page, by type: all, news or fans' posts), paged on scroll;
 * a tapped post opens its detail screen. Subclasses load other feeds through loadNextPage and listCallback.
 */
public class FeedFragment extends AbstractItemListFragment<ContentItem, FeedBaseViewHolder, FrgContentBinding> implements StarProvider {
    private static final int PAGE_SIZE = 25;

    protected String parentType;
    protected Star star;
    protected String tags;
    /**
     * Number of posts received so far, and so the start of the next request: after two pages of 25
     * it is 50.
     */
    protected int offset = 0;
    /**
     * The request in flight, kept so that onRefresh can cancel it before the list starts over.
     */
    private Call<ApiResult<ContentList>> request;

    /** One page of posts: added to the list, offset moves on; the total count bounds paging. */
    protected final DataCallback<ApiResult<ContentList>> listCallback = new DataCallback<ApiResult<ContentList>>() {
        @Override
        protected void onSuccess(@Nullable ApiResult<ContentList> result) {
            // An answer can arrive after the fragment has left its activity; it is then dropped
            // without touching any view state.
            if (!isAdded()) return;
            loading = false;
            if (result != null && result.isSuccess() && result.data != null && result.data.getItemList() != null) {
                pageLimit = result.data.getTotalCount();
                // The offset moves by what actually arrived, not by PAGE_SIZE, so a short last
                // page of 7 moves it by 7.
                offset += result.data.getItemList().size();
                adapter.addItems(result.data.getItemList());
                adapter.notifyDataSetChanged();
            }
            // Runs after every success, including an empty or failed answer, so the empty view
            // always matches the list.
            refreshEmptyState();
        }

        @Override
        protected void onError(@Nullable Throwable throwable) {
            if (!isAdded()) return;
            // The offset is left as it was, so the next loadNextPage asks for the same page again.
            loading = false;
            refreshEmptyState();
        }
    };

    public static FeedFragment newInstance(String type, Star star, String tags) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putParcelable("star", star);
        args.putString("tags", tags);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            parentType = args.getString("type");
            star = args.getParcelable("star");
            tags = args.getString("tags");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only an empty adapter triggers the first load; an adapter that already holds posts keeps
        // them without a new request.
        if (adapter.getDataCount() == 0) loadNextPage();
    }

    @NonNull
    @Override
    protected FeedAdapter createAdapter() {
        return new FeedAdapter(this);
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    /** The next page of the star's feed of this tab's type. */
    @Override
    protected void loadNextPage() {
        // With no star there is nothing to ask for, and loading stays as it was.
        if (star == null) return;
        loading = true;
        if (offset == 0) showProgress();
        ContentApi api = ServiceLocator.getService(ContentApi.class);
        // The type from the arguments picks the endpoint; any other type, or null, falls back to
        // the star's whole feed.
        if ("type_commnuity_news".equals(parentType)) {
            request = api.getNewsListForStar(star.getId(), offset, PAGE_SIZE);
        } else if ("type_community_fan".equals(parentType)) {
            request = api.getUserContentListForStar(star.getId(), offset, PAGE_SIZE);
        } else {
            request = api.getContentListForStar(star.getId(), offset, PAGE_SIZE);
        }
        request.enqueue(listCallback);
    }

    /** Starts the feed over from its first page. */
    @Override
    public void onRefresh() {
        // The cancel comes first so that an older request cannot add its page after the reset
        // below.
        if (request != null) request.cancel();
        adapter.clear();
        adapter.notifyDataSetChanged();
        offset = 0;
        pageLimit = 0;
        loadNextPage();
    }

    @Override
    public void onItemClickInternal(int position, @NonNull View view) {
        ContentItem item = adapter.getItem(position);
        if (item == null) return;
        startActivity(DetailActivity.createIntent(requireContext(), item.getContentCode()));
    }

    @Override
    public Star getStar() {
        return star;
    }

    @Override
    public void setStar(Star star) {
        this.star = star;
        // Before the view exists only the field changes; onViewCreated then loads the feed for the
        // new star.
        if (getView() != null) onRefresh();
    }
}
