/*
 * Shows a paged, single-column list of content items, either for a star's community (parent type
 * "type_community") or for a search keyword, depending on the arguments read in onCreate. loadData
 * sends one API request for 25 items from the current offset. The shared callback hands the
 * response to showResults, which appends the items, advances offset and updates totalCount.
 * onRefresh resets offset, totalCount and the adapter before reloading; it runs on
 * pull-to-refresh, on a RefreshEvent, on a new star, on a checkbox change and when a sort order is
 * picked in community mode. Tapping an item opens its detail screen, but only for a signed-in
 * user.
 */
package com.ixretor.whosfanglobal.search;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.api.data.content.ContentItem;
import com.ixretor.whosfanglobal.api.data.content.ContentList;
import com.ixretor.whosfanglobal.api.data.star.Star;
import com.ixretor.whosfanglobal.api.lambda.LambdaApiClient;
import com.ixretor.whosfanglobal.api.lambda.LambdaApiService;
import com.ixretor.whosfanglobal.common.content.AbstractItemListFragment;
import com.ixretor.whosfanglobal.common.detail.DetailActivity;
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment;
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment;
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager;
import com.ixretor.whosfanglobal.login.LoginActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import base.BaseAdapter;
import content.StarProvider;
import builder.AlertDialogBuilder;
import builder.BottomChooserDialogBuilder;
import call.ApiCall;
import callback.ApiCallback;
import callback.ApiException;
import events.RefreshEvent;
import response.ApiResponse;
import utils.CommonUtils;
import utils.NetworkUtils;
import utils.StringUtils;

public class SearchResultContentFragment extends AbstractItemListFragment<ContentItem, SearchContentViewHolder> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AlertDialogFragment.AlertDialogListener, StarProvider {
    private String parentType;
    private Star star;

    private String keyword;
    private View sortLayout;
    private TextView sortText;

    /**
     * Last request sent, kept so that loadData can cancel it before replacing it, leaving only one
     * request in flight.
     */
    private ApiCall<ApiResponse<ContentList>> request;
    /**
     * Start position of the next page: each delivered page's size is added to it, and onRefresh
     * sets it back to 0.
     */
    private int offset = 0;

    /**
     * Sort key sent with every request and passed to the community detail screen; only
     * onSortChosen changes it.
     */
    private String sortOrder = "new";
    private ApiCallback<ApiResponse<ContentList>> callback = new ApiCallback<ApiResponse<ContentList>>() {
        @Override
        protected void onFailure(Throwable error) {
            // Cleared before the isAdded check, so a detached fragment is not left marked as
            // loading.
            isLoading = false;
            if (!isAdded()) return;
            deliverResults(SearchResultContentFragment.this, null);
            // An ApiException or a missing network also raises an error through
            // CommonUtils.showError.
            if (error instanceof ApiException || !NetworkUtils.isNetworkAvailable(getContext()))
                CommonUtils.showError(getActivity(), 2);
            else
                deliverResults(SearchResultContentFragment.this, null);
        }

        @Override
        protected void onSuccess(@Nullable ApiResponse<ContentList> response) {
            // A success that arrives after the fragment is detached is dropped, because
            // showResults updates the adapter and the empty view.
            if (!isAdded()) {
                return;
            }

            isLoading = false;

            // A null body is handled like an unsuccessful response: null is delivered, progress is
            // hidden and the empty view is updated, while offset stays as it is.
            if (response == null) {
                deliverResults(SearchResultContentFragment.this, null);
                return;
            }

            if (response.isSuccess())
                deliverResults(SearchResultContentFragment.this, response.data);
            else
                deliverResults(SearchResultContentFragment.this, null);
        }
    };


    /**
     * Stores parentType under "parent_type" and star under "star", the same keys onCreate reads
     * back.
     */
    public static SearchResultContentFragment newInstance(String parentType, Star star) {
        SearchResultContentFragment fragment = new SearchResultContentFragment();
        Bundle args = new Bundle();
        args.putString("parent_type", parentType);
        args.putParcelable("star", star);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getColumnCount() {
        return 1;
    }

    @Override
    protected BaseAdapter<ContentItem, SearchContentViewHolder> createAdapter() {
        return new SearchContentAdapter(this, parentType);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View header;
        // Community mode gets a header with a sort row, whose clicks go to this fragment's
        // onClick, and a fixed empty message. Search mode gets a plain titled header, and loadData
        // sets its empty text from the keyword.
        if ("type_community".equals(parentType)) {
            header = inflater.inflate(R.layout.item_community_video_header, recyclerView, false);
            sortLayout = header.findViewById(R.id.layout_sort);
            sortLayout.setOnClickListener(this);
            sortText = header.findViewById(R.id.txt_sort);
            empty.setText(R.string.empty_content);
        } else {
            header = inflater.inflate(R.layout.item_search_header, recyclerView, false);
            ((TextView) header.findViewById(R.id.txt_tab_title)).setText(R.string.contents);
        }
        adapter.addHeader(header);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loads at once only when there is something to query: a star in community mode, or a
        // non-empty keyword in search mode. Otherwise the list waits for setStar or a refresh.
        if ("type_community".equals(parentType) && star != null) {
            loadData();
        } else if ("type_search".equalsIgnoreCase(parentType) && !StringUtils.isEmpty(keyword)) {
            loadData();
        }
    }

    @Override
    protected void loadData() {
        isLoading = true;
        showProgress();
        // Only one request is kept in flight; the previous one is cancelled before a new one takes
        // its place.
        if (request != null) {
            request.cancel();
        }

        // Outside community mode the empty message quotes and highlights the keyword. For example,
        // keyword abc becomes 'abc', highlighted inside R.string.empty_search_result.
        if (!"type_community".equalsIgnoreCase(parentType)) {
            String formattedKeyword = "'" + keyword + "'";
            String txt = getString(R.string.empty_search_result, formattedKeyword);
            SpannableStringBuilder vt = StringUtils.highlight(txt, formattedKeyword);
            empty.setText(vt);
        }

        // 25 items per page
        if ("type_community".equals(parentType) && star != null) {
            // With offset 0 the first 25 items are fetched. After a full page, showResults moves
            // offset to 25, so the next call continues from there.
            request = LambdaApiClient.createService(LambdaApiService.class).getStarContents(star.getId(), sortOrder,
                    offset, 25, callback);
        } else if (!StringUtils.isEmpty(keyword)) {
            request = LambdaApiClient.createService(LambdaApiService.class).searchContents(keyword,
                    sortOrder, offset, 25, callback);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // getItem may return null, and then the click is ignored.
        ContentItem item = adapter.getItem(position);
        if (item == null)
            return;

        // Detail screens need a signed-in user; without one, a login prompt is shown instead.
        if (V4AccountManager.Companion.getInstance().getUser() == null) {
            showLoginDialog();
            return;
        }

        // The community detail screen gets the item, the value 1 and the current sortOrder; the
        // search detail screen gets the item and the keyword.
        if ("type_community".equalsIgnoreCase(parentType)) {
            startActivity(DetailActivity.createCommunityIntent(getContext(), item, 1, sortOrder));
        } else {
            startActivity(DetailActivity.createSearchIntent(getContext(), item, keyword));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the sort row is handled here, and it has a listener only in community mode.
        if (id == R.id.layout_sort) {
            ArrayList<BottomChooserDialogFragment.ChooserItem> sortList = new ArrayList<>();
            String[] items = getResources().getStringArray(R.array.video_sort);
            // Chooser entries map to sort keys by position: 0 new, 1 play_count, 2 old, 3
            // like_count, 4 comment_count, and any later entry falls back to new. The order of
            // R.array.video_sort must match this mapping.
            for (int i = 0; i < items.length; i++) {
                String sort = "new";
                if (i == 1) sort = "play_count";
                else if (i == 2) sort = "old";
                else if (i == 3) sort = "like_count";
                else if (i == 4) sort = "comment_count";

                sortList.add(new OrderChooserItem(items[i], sort));
            }

            BottomChooserDialogFragment dialog = new BottomChooserDialogBuilder().setTitle(R.string.sort).setItems(sortList).build();

            // The choice comes back through onSortChosen, which updates the label and reloads.
            dialog.setOnItemChosenListener(this::onSortChosen);

            dialog.show(getChildFragmentManager(), "dlg_search_sort");
        }
    }

    @Override
    public Star getStar() {
        return star;
    }

    /**
     * Any RefreshEvent posted on the default EventBus reloads the list from the start.
     */
    @Subscribe
    public void onEvent(RefreshEvent event) {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // offset and totalCount return to 0 and the adapter is emptied before loadData runs.
        // Without this, the new first page would be appended after the old items.
        swipeLayout.setRefreshing(false);
        offset = 0;
        totalCount = 0;
        adapter.clear();
        loadData();
    }

    /**
     * Items of other types are ignored. sortText is set whenever this runs, because the chooser
     * can only be opened from the sort row built in community mode.
     */
    private void onSortChosen(BottomChooserDialogFragment.ChooserItem item, String key) {
        if (item instanceof OrderChooserItem) {
            sortText.setText(item.text);
            sortOrder = ((OrderChooserItem) item).sortValue;
            onRefresh();
        }
    }

    static void deliverResults(SearchResultContentFragment receiver, ContentList results) {
        receiver.showResults(results);
    }

    private void showResults(ContentList results) {
        hideProgress();

        // A null list leaves offset, totalCount and the adapter unchanged and only refreshes the
        // empty view.
        if (results == null || results.getItemList() == null) {
            updateEmptyView();
            return;
        }

        totalCount = results.getTotalCount();
        // offset grows by the number of items actually received. For example, pages of 25 and then
        // 18 items leave it at 43 for the next request.
        offset += results.getItemList().size();
        adapter.addAll(results.getItemList());
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        offset = 0;
        totalCount = 0;
        // Registered here and unregistered in onDestroy, so RefreshEvents are received for the
        // whole lifetime of the fragment.
        EventBus.getDefault().register(this);

        // The arguments must be read here, before onCreateView and onViewCreated use parentType,
        // star and keyword.
        Bundle args = getArguments();
        if (args != null) {
            parentType = args.getString("parent_type");
            star = args.getParcelable("star");
            keyword = args.getString("keyword");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setStar(Star star) {
        // A new star restarts paging from offset 0 for that star.
        this.star = star;
        onRefresh();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any change of checked state, in either direction, reloads from the start.
        onRefresh();
    }

    private void showLoginDialog() {
        new AlertDialogBuilder()
                .setMessage(R.string.msg_login_required)
                .setPositiveButton(R.string.ok).build()
                .show(getChildFragmentManager(), "dlg_login");
    }

    @Override
    public void onDialogPositive(Dialog dialog, String tag, @Nullable Bundle extra) {
        dialog.dismiss();
        // Only the login dialog's positive button opens the login screen; for any other tag the
        // dialog is just dismissed.
        if ("dlg_login".equalsIgnoreCase(tag)) {
            startActivity(LoginActivity.createIntent(getContext()));
        }
    }

    @Override
    public void onDialogNegative(Dialog dialog, String tag) {
        dialog.dismiss();
    }

    /**
     * Chooser entry that carries its sort key along with its label, so that onSortChosen can read
     * the key back after the dialog returns it.
     */
    static class OrderChooserItem extends BottomChooserDialogFragment.ChooserItem {
        /**
         * Rebuilds entries through the Parcel constructor below.
         */
        public static final Parcelable.Creator<OrderChooserItem> CREATOR = new Parcelable.Creator<OrderChooserItem>() {
            @Override
            public OrderChooserItem createFromParcel(Parcel in) {
                return new OrderChooserItem(in);
            }

            @Override
            public OrderChooserItem[] newArray(int size) {
                return new OrderChooserItem[size];
            }
        };
        String sortValue;

        private OrderChooserItem(String text, String sort) {
            super(0, 0, text);
            sortValue = sort;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The superclass fields are written first and sortValue last, and the Parcel
            // constructor reads them in the same order, so the two must change together.
            super.writeToParcel(out, flags);
            out.writeString(sortValue);
        }

        private OrderChooserItem(Parcel in) {
            super(in);
            sortValue = in.readString();
        }
    }
}
