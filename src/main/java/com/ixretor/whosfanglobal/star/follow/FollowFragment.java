/*
 * Lets the user choose up to five stars to follow, using one recycler view that switches between a
 * paged recommendation grid and a keyword search grid. Recommendation pages go from loadData
 * through recommendCallback into applyFollowList. Searches go through requestSearch,
 * searchCallback and showSearchResults. listMode and currentAdapter record which adapter is on
 * screen, and selectedStars holds the chosen stars keyed by id across both lists. Without social
 * account info (localOnly), each tap follows or unfollows at once. Otherwise the Next button sends
 * every selection in one request, then clears the cache, opens RecommenderFragment and posts
 * StarFollowDoneEvent.
 */
package com.ixretor.whosfanglobal.star.follow;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.api.data.star.Star;
import com.ixretor.whosfanglobal.api.data.star.StarList;
import com.ixretor.whosfanglobal.api.lambda.ApiFactory;
import com.ixretor.whosfanglobal.api.lambda.StarApi;
import com.ixretor.whosfanglobal.common.content.AbstractItemListFragment;
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment;
import com.ixretor.whosfanglobal.common.widget.WFToolbar;
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager;
import com.ixretor.whosfanglobal.login.RecommenderFragment;
import com.ixretor.whosfanglobal.snsauth.SNSAuthInfo;
import com.ixretor.whosfanglobal.star.AddStarItem;
import com.ixretor.whosfanglobal.star.StarViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.BaseAdapter;
import ui.RefreshHost;
import ui.ToolbarHost;

import callback.ResultCallback;
import dialog.AlertDialogBuilder;
import addstar.AddStarHandler;
import locator.ServiceLocator;
import service.FollowService;
import cache.CacheManager;
import network.ApiCallback;
import network.ApiException;
import response.ApiResponse;
import response.JoinResult;
import call.ApiCall;
import event.RefreshEvent;
import event.StarFollowDoneEvent;

import util.CommonUtils;
import com.ixretor.whosfanglobal.common.util.NetworkUtils;
import util.StringUtils;

public class FollowFragment extends AbstractItemListFragment<Star, StarViewHolder>
    implements TextWatcher, TextView.OnEditorActionListener, RefreshHost, ToolbarHost
{
    /**
     * Values for listMode. MODE_RECOMMEND shows recommendAdapter and allows paging. MODE_SEARCH
     * shows followAdapter, and the layout listener in onViewCreated then manages the add-star
     * panel.
     */
    private static final int MODE_RECOMMEND = 0;
    private static final int MODE_SEARCH = 1;

    @BindView(R.id.edt_search)
    EditText edtSearch;

    /**
     * The clear button
     */
    @BindView(R.id.btn_clear)
    View btnClear;

    /**
     * The done (next) button
     */
    @BindView(R.id.btn_next)
    View btnNext;

    /**
     * Hidden in onViewCreated when the screen is not onboarding.
     */
    @BindView(R.id.indicator)
    View pnlIndicator;

    /**
     * Marked selected once in onViewCreated; nothing else changes it.
     */
    @BindView(R.id.indicator_2)
    View indicator;

    /**
     * The panel containing add star button
     */
    @BindView(R.id.pnl_add_star)
    View pnlAddStar;

    /**
     * The close button
     */
    @BindView(R.id.btn_close)
    View btnClose;

    /**
     * The api call instance for searching
     */
    private ApiCall<ApiResponse<StarList>> searchCall;

    /**
     * The recommendation list adapter
     */
    private StarListAdapter recommendAdapter;
    /**
     * Holds search results, which are cleared before each search. Its last entry may be an
     * AddStarItem placeholder appended by updateAddStarVisibility.
     */
    private StarListAdapter followAdapter;
    /**
     * The adapter attached to recyclerView. After onCreate it is reassigned only by
     * switchListMode. Item clicks and refreshAdapter act on this adapter, not on a fixed one.
     */
    private StarListAdapter currentAdapter;

    /**
     * the list of stars followed so far
     */
    private SparseArray<Star> selectedStars = new SparseArray<>(5);

    /**
     * loaded items so far
     */
    private int loadedCount;
    /**
     * Read by the layout listener, canLoadMore and updateEmptyView to decide behaviour for the
     * list on screen.
     */
    private int listMode = MODE_RECOMMEND;

    /**
     * Read from the "auth_info" argument. When it is null, localOnly becomes true and isOnboarding
     * returns false.
     */
    private SNSAuthInfo authInfo = null;
    /**
     * Read from a "my_follow_list" argument, and each entry is preselected in onCreate.
     * newInstance never puts this key, so the list stays null unless a caller adds it.
     */
    private ArrayList<Star> myFollowList = null;

    /**
     * indicates whether it should follow/unfollow artists immediately when the 'follow' button is clicked
     */
    private boolean localOnly = false;

    /**
     * Shows the add-star entry as a grid cell instead of the floating panel. It hides the panel,
     * then appends exactly one AddStarItem to the search results unless the list is empty or
     * already ends with one.
     */
    private void updateAddStarVisibility()
    {
        pnlAddStar.setVisibility(View.GONE);
        int listcnt = followAdapter.getDataCount();

        // list is empty; nothing to do here
        if (listcnt == 0) {
            return;
        }

        Star lastItem = (Star) followAdapter.getItem(listcnt - 1);
        if (lastItem instanceof AddStarItem) {
            // last item is already there
            return;
        }

        // The adapter is not notified here, so the new cell appears on the adapter's next redraw.
        followAdapter.addItem(new AddStarItem());
    }

    /**
     * Runs only after a successful bulk follow. The cache is cleared first so later screens fetch
     * fresh data, then the recommender replaces this fragment, then StarFollowDoneEvent is posted.
     */
    private void clearCacheAndFinish()
    {
        CacheManager.getInstance().clear();
        showRecommender();

        EventBus.getDefault().post(new StarFollowDoneEvent());
    }

    /**
     * Creates a new {@link FollowFragment} instance
     *
     * @param authInfo social account information (may be null)
     * @return the instance
     */
    public static FollowFragment newInstance(SNSAuthInfo authInfo)
    {
        Bundle args = new Bundle();
        // Read back under the same key in onCreate; a null value yields localOnly mode.
        args.putParcelable("auth_info", authInfo);

        FollowFragment frg = new FollowFragment();
        frg.setArguments(args);

        return frg;
    }

    /**
     * Follow the selected stars and navigates to recommender
     */
    private void sendSelectedFollows()
    {
        // Stops silently when the fragment is detached or no user is signed in, so no request is
        // sent.
        if (!isAdded()) {
            return;
        }

        if (V4AccountManager.holder.getInstance().getUser() == null) {
            return;
        }

        // Ids are sent as strings, in SparseArray key order, which is ascending star id.
        ArrayList<String> selIds = new ArrayList<>();

        for (int i = 0; i < selectedStars.size(); ++i) {
            int key = selectedStars.keyAt(i);
            Star aStar = selectedStars.get(key);

            selIds.add(String.valueOf(aStar.getId()));

            if (i == 0) {
                aStar.getId();
            } else {
                aStar.getId();
            }
        }

        requestFollowSave(selIds);
    }

    /**
     * Requests to save the selected follows
     *
     * @param selIds follow ids
     */
    private void requestFollowSave(ArrayList<String> selIds)
    {
        V4AccountManager um = V4AccountManager.holder.getInstance();
        FollowService followService = ServiceLocator.getService(FollowService.class);

        // Checked again here because requestFollowSave builds its own manager reference before
        // showing progress.
        if (um.getUser() == null) {
            return;
        }

        CommonUtils.showProgress(this); // showing

        // Progress is hidden on success, on failure and on error through refreshAdapter.
        followService.follow(selIds, new ResultCallback<JoinResult<String>>() {
            @Override
            protected void onFailure(@Nullable Throwable error)
            {
                refreshAdapter();
            }

            @Override
            protected void onSuccess(@Nullable JoinResult<String> result)
            {
                refreshAdapter();

                clearCacheAndFinish();
            }

            @Override
            protected void onError(@Nullable String message)
            {
                refreshAdapter();
            }
        });
    }

    /**
     * Refreshes the UI
     */
    private void refreshAdapter()
    {
        // Hides the progress shown by requestFollowSave and redraws the visible adapter so
        // selection marks match selectedStars.
        CommonUtils.hideProgress(this); // hiding
        currentAdapter.notifyDataSetChanged();
    }

    /**
     * Proceeds screen to the next
     */
    private void proceedNext()
    {
        sendSelectedFollows();
    }

    /**
     * Shows the recommender
     */
    private void showRecommender()
    {
        // hide the keyboard
        try {
            // Exceptions from either call are swallowed so that navigation to the recommender
            // still happens.
            CommonUtils.hideProgress(this);
            CommonUtils.hideKeyboard(edtSearch);
        } catch (Exception e) {
            // couldn't hide it
        }

        if (getActivity() == null) {
            return;
        }

        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm == null) {
            return;
        }

        FragmentTransaction ft = fm.beginTransaction();
        // Swaps this fragment out of pnl_content. commitAllowingStateLoss lets the swap run even
        // if the follow response arrives after the activity saved its state.
        ft.replace(R.id.pnl_content, RecommenderFragment.newInstance(), "RecommenderFragment");
        ft.commitAllowingStateLoss();
    }

    /**
     * Validates the search keyword, and search
     */
    private void performSearch()
    {
        String keyword = edtSearch.getText().toString();
        // An empty keyword leaves the current list unchanged.
        if (StringUtils.isEmpty(keyword)) {
            return;
        }

        CommonUtils.hideKeyboard(edtSearch);

        // Old results are removed before the request, so a slow response never mixes with stale
        // items.
        followAdapter.clear();
        followAdapter.notifyDataSetChanged();

        showLoading();
        requestSearch(keyword);
    }

    /**
     * Shows the add star panel
     */
    private void showAddStarPanel()
    {
        // Used when the search results fit on screen with room to spare. Any AddStarItem cell is
        // removed first, and the panel is shown 200 ms later so the list can redraw without it. If
        // the list is empty or has no placeholder, the panel shows at once.
        int lastIdx = followAdapter.getDataCount();
        if (lastIdx == 0) {
            // the last item list is empty
            // show panel directly
            pnlAddStar.setVisibility(View.VISIBLE);
            return;
        }

        Star lastItem = (Star) followAdapter.getItem(lastIdx - 1);
        if (lastItem instanceof AddStarItem) {
            followAdapter.removeItem(lastItem);
            followAdapter.notifyDataSetChanged();

            recyclerView.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // The fragment may have been detached during the 200 ms delay.
                    if (!isAdded()) {
                        return;
                    }

                    followAdapter.notifyDataSetChanged();
                    pnlAddStar.setVisibility(View.VISIBLE);
                }
            }, 200);
        } else {
            pnlAddStar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests searching follows with the search keyword
     *
     * @param searchKeyword the keyword
     */
    private void requestSearch(String searchKeyword)
    {
        // Cancels any earlier search so only the newest keyword's response reaches searchCallback.
        if (searchCall != null) {
            searchCall.cancel();
        }

        StarApi starApi = ApiFactory.create(StarApi.class);
        searchCall = starApi.searchStars(searchKeyword, searchCallback);
    }

    private void switchListMode(int mode)
    {
        listMode = mode;

        if (mode == MODE_RECOMMEND) {
            currentAdapter = recommendAdapter;
        } else {
            currentAdapter = followAdapter;
        }

        // A new three-span layout manager is made on every switch so the grid resets for the
        // adapter being attached.
        StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(getSpanCount(), StaggeredGridLayoutManager.VERTICAL);
        lm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(currentAdapter);
    }

    /**
     * Redraw the UI with the starList
     *
     * @param starList the follow list
     */
    private void showSearchResults(StarList starList)
    {
        hideLoading(); // responded

        // The switch happens even for a null result, so a failed search still shows the search
        // list and its empty message.
        switchListMode(MODE_SEARCH);

        // Any missing level (result, star list or item list) leaves followAdapter empty, which
        // updateEmptyState then reports.
        if (starList != null
            && starList.getStarList() != null
            && starList.getStarList().getItemList() != null) {
            followAdapter.addItems(starList.getStarList().getItemList());
            followAdapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }

    /**
     * Redraw the UI with the followModel
     *
     * @param followModel the follow info
     */
    private void applyFollowList(StarList followModel)
    {
        hideLoading(); // responded

        // A null model ends loading and shows the empty view without touching the adapter or
        // counters.
        if (followModel == null) {
            loading = false;

            updateEmptyView();

            return;
        }

        if (followModel.getRecommendList() != null
            && followModel.getRecommendList().getItemList() != null) {
            // The recommended stars come only with the first page (loadedCount 0). They are
            // flagged and set as header items, while later pages only append to the main star
            // list.
            if (loadedCount == 0) {
                for (Star star : followModel.getRecommendList().getItemList()) {
                    star.setRecommend(true);
                }

                recommendAdapter.setHeaderItems(followModel.getRecommendList().getItemList());
            }
        }

        if (followModel.getStarList() != null
            && followModel.getStarList().getItemList() != null) {
            recommendAdapter.addItems(followModel.getStarList().getItemList());
            // totalCount comes from the server, while loadedCount grows by page size. For example,
            // after a 25-item first page loadedCount is 25, and the next loadData asks getStarList
            // at offset 25.
            totalCount = followModel.getStarList().getTotalCount();
            loadedCount += followModel.getStarList().getItemList().size();
        }

        recommendAdapter.notifyDataSetChanged();

        updateEmptyView();

        // Cleared last so the base class can request another page only after this page is applied.
        loading = false;
    }

    /**
     * Shows an alert dialog with the given message
     *
     * @param messageResId the message resource id
     */
    private void showAlert(int messageResId)
    {
        AlertDialogFragment dialog = new AlertDialogBuilder()
            .setMessage(messageResId)
            .setPositiveButton(R.string.ok)
            .setNegativeButton(0)
            .build();

        // Uses the activity's manager, so this needs the fragment attached.
        // commitAllowingStateLoss still shows the alert after state is saved.
        getActivity().getSupportFragmentManager().beginTransaction()
            .add(dialog, "dlg_alert")
            .commitAllowingStateLoss();
    }

    /**
     * Updates the empty view of the search results
     */
    private void updateEmptyState()
    {
        // The keyword is wrapped in quotes and highlighted. For example, typing abc gives the text
        // 'abc', which is inserted into empty_search_result and highlighted there.
        String keyword = "'" + edtSearch.getText().toString() + "'";
        setEmptyMessage(StringUtils.highlight(getString(R.string.empty_search_result, keyword), keyword));

        if (followAdapter.getDataCount() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // This fragment handles both text changes and the keyboard search action.
        edtSearch.addTextChangedListener(this);
        edtSearch.setOnEditorActionListener(this);

        btnClear.setVisibility(StringUtils.isEmpty(edtSearch.getText().toString())
            ? View.GONE : View.VISIBLE);

        indicator.setSelected(true);

        // Starts on the recommendation grid; loadData at the end of this method fills it.
        switchListMode(MODE_RECOMMEND);

        // After each layout in search mode, this decides between the floating panel and an in-list
        // AddStarItem.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                if (listMode == MODE_RECOMMEND) {
                    pnlAddStar.setVisibility(View.GONE);
                } else {
                    // A range equal to the extent means the content fits without scrolling. For
                    // example, with a view height of 1000, content of 600 and a panel of 200, the
                    // spare 400 is more than 200, so the panel is shown. Otherwise the in-list
                    // cell is used.
                    int fullHeight = recyclerView.computeVerticalScrollRange();
                    int exstHeight = recyclerView.computeVerticalScrollExtent();
                    int moreSpace = recyclerView.getHeight();

                    if (fullHeight == exstHeight) {
                        if (moreSpace - fullHeight > pnlAddStar.getMeasuredHeight()) {
                            showAddStarPanel();
                        } else {
                            updateAddStarVisibility();
                        }
                    } else {
                        updateAddStarVisibility();
                    }
                }
            }
        });

        // Outside onboarding (authInfo null), the step indicator is hidden and a close button
        // replaces it.
        if (!isOnboarding()) {
            pnlIndicator.setVisibility(View.GONE);
            btnClose.setVisibility(View.VISIBLE);
        }

        // ready to fetch the recommendation list
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Receives RefreshEvent. It is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        Bundle argument = getArguments();
        if (argument != null) {
            authInfo = argument.getParcelable("auth_info");
            myFollowList = argument.getParcelableArrayList("my_follow_list");
        }

        if (myFollowList != null) {
            for (Star follow : myFollowList) {
                // Preselection happens before the adapters exist, so their first bind already sees
                // these stars as selected.
                setStarSelected(follow, true);
            }
        }

        // With no account info, each tap in onItemClick calls the follow service immediately.
        localOnly = authInfo == null;

        loadedCount = 0;
        // Both adapters are created here, before onViewCreated, which calls switchListMode and
        // needs them.
        recommendAdapter = new StarListAdapter(this);
        followAdapter = new StarListAdapter(this);
        followAdapter.setHost(this);

        currentAdapter = recommendAdapter;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getSpanCount()
    {
        // The span count used by switchListMode for both grids.
        return 3;
    }

    @Override
    protected void updateEmptyView()
    {
        // In search mode the message set by updateEmptyState is kept; only recommend mode resets
        // it.
        if (listMode == MODE_RECOMMEND) {
            setEmptyMessageRes(R.string.empty_content);
        }
        super.updateEmptyView();
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // Emptying the field returns to the recommendations. Search results stay in followAdapter
        // until the next search clears them.
        if (StringUtils.isEmpty(editable.toString())) {
            btnClear.setVisibility(View.GONE);
            switchListMode(MODE_RECOMMEND);
            updateEmptyView();
        } else {
            btnClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isOnboarding()
    {
        // Onboarding means account info was passed in, and that also turns localOnly off.
        return authInfo != null;
    }

    @OnClick(R.id.btn_clear)
    public void onClearClick()
    {
        // Setting empty text fires afterTextChanged, which switches back to the recommendation
        // list.
        edtSearch.setText("");
        btnClear.setVisibility(View.GONE);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
    {
        // Only the keyboard's search action is consumed; other actions keep their default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
            return true;
        }
        return false;
    }

    @Override
    protected int getLoadedCount()
    {
        // Tells the base class how many recommendation items are loaded; search results are not
        // counted.
        return loadedCount;

    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    protected boolean canLoadMore()
    {
        // Paging only applies to recommendations; search results arrive in one response.
        return listMode == MODE_RECOMMEND;
    }

    @Override
    protected boolean isRefreshEnabled()
    {
        return false;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.frg_follow;
    }

    @Override
    protected long getContentId()
    {
        // Fixed at 0; this screen has no content id of its own.
        return 0;
    }

    @OnClick(R.id.btn_next)
    public void onNextClick()
    {
        // At least one selection is required before the bulk follow is sent.
        if (getSelectedCount() == 0) {
            showAlert(R.string.msg_follow_required);
        } else {
            proceedNext();
        }
    }

    @OnClick(R.id.btn_close)
    public void onCloseClick()
    {
        V4AccountManager manager = V4AccountManager.holder.getInstance();
        // Closing is blocked while the account follows fewer than one star. If the manager is
        // null, the check is skipped and the screen closes.
        if (manager != null && manager.getFollowCount() < 1) {
            showAlert(R.string.msg_follow_required);
            return;
        }

        CommonUtils.finishScreen(this);
    }

    @OnClick(R.id.btn_search)
    public void onSearchClick()
    {
        performSearch();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Keeps the clear button in step with each keystroke; afterTextChanged handles the switch
        // back to recommendations.
        btnClear.setVisibility(StringUtils.isNullOrEmpty(s) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    /**
     * Return the number of selected items
     *
     * @return the number of selected items
     */
    public int getSelectedCount()
    {
        return selectedStars.size();
    }

    /**
     * Adding an already selected star or removing an absent one leaves selectedStars unchanged; a
     * null star is ignored.
     */
    public void setStarSelected(Star aStar, boolean selected)
    {
        if (aStar == null) {
            return;
        }

        if (selected) {
            selectedStars.put(aStar.getId(), aStar);
        } else {
            selectedStars.delete(aStar.getId());
        }
    }

    public boolean isSelected(final Star aStar)
    {
        if (aStar == null) {
            return false;
        }

        // Matches by id, so a different Star object with the same id counts as selected.
        return selectedStars.get(aStar.getId()) != null;
    }

    @Override
    public void setupToolbar(WFToolbar toolbar)
    {
        // This screen supplies its own search bar and buttons, so the host toolbar is hidden.
        toolbar.setVisibility(View.GONE);
    }

    @OnClick(R.id.pnl_add_star)
    public void onAddStarClick()
    {
        // The handler serves as both the dialog's custom view and its listener, and the dialog is
        // tied to this fragment's child manager.
        AddStarHandler handler = new AddStarHandler(requireContext(), getChildFragmentManager());

        new AlertDialogBuilder()
            .setTitle(R.string.add_star_title)
            .setPositiveButton(R.string.ok)
            .setCustomView(handler)
            .setDialogListener(handler.getListener())
            .build()
            .show(getChildFragmentManager(), "dlg_addstar");
    }

    @Subscribe
    public void onEvent(RefreshEvent event)
    {
        // onRefresh is empty, so this event currently causes no change.
        onRefresh();
    }

    @Override
    protected BaseAdapter<Star, StarViewHolder> getAdapter()
    {
        // The base class always receives recommendAdapter, whichever list is on screen.
        return recommendAdapter;
    }

    @Override
    public void onItemClick(int position, View itemView)
    {
        Star star;
        try {
            // An out-of-range position or a failing lookup is treated as a click on nothing.
            star = currentAdapter.getItem(position);
            if (star == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        // A tap toggles the star. Selecting is refused at five stars. In localOnly mode each
        // change is also sent to the server at once.
        if (isSelected(star)) {
            setStarSelected(star, false);

            if (localOnly) {
                // The last selected star is put back before returning early, so it stays
                // selected both locally and on the server.
                if (getSelectedCount() == 0) {
                    setStarSelected(star, true);
                    showAlert(R.string.msg_follow_required);
                    return;
                }

                ArrayList<String> starIds = new ArrayList<>();
                starIds.add(String.valueOf(star.getId()));

                FollowService service = ServiceLocator.getService(FollowService.class);
                service.unfollow(starIds, new FollowCallback());
            }
        } else {
            // Checked before adding, so at most five stars are selected. For example, a sixth tap
            // shows msg_follow_limited and changes nothing.
            if (getSelectedCount() == 5) {
                // artist count should not exceed 5
                showAlert(R.string.msg_follow_limited);
                return;
            }

            setStarSelected(star, true);

            if (localOnly) {
                ArrayList<String> starIds = new ArrayList<>();
                starIds.add(String.valueOf(star.getId()));

                FollowService service = ServiceLocator.getService(FollowService.class);
                service.follow(starIds, new FollowCallback());
            }
        }

        // Redraws the list whether or not a server call was made, so the selection mark updates
        // immediately.
        currentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData()
    {
        showLoading();
        // Set before the request; applyFollowList or recommendCallback's failure path clears it.
        loading = true;   // waiting

        StarApi starApi = ApiFactory.create(StarApi.class);
        // Offset 0 fetches the recommendation page, which also carries the header stars. Later
        // offsets, such as 25, fetch further pages of 25 from getStarList.
        if (loadedCount == 0) {
            starApi.getRecommendList(recommendCallback, loadedCount, 25);
        } else {
            starApi.getStarList(recommendCallback, loadedCount, 25);
        }
    }

    /**
     * The fragment may be detached before the response arrives, so each handler checks isAdded
     * first.
     */
    ApiCallback<ApiResponse<StarList>> recommendCallback = new ApiCallback<ApiResponse<StarList>>()
    {
        @Override
        protected void onSuccess(@Nullable ApiResponse<StarList> result)
        {
            if (!isAdded()) {
                return;
            }

            if (result != null && result.isSuccess()) {
                applyFollowList(result.data);
            } else {
                // A response that is not successful goes to the failure path with a null
                // throwable.
                onFailure(null);
            }
        }

        @Override
        protected void onFailure(@Nullable Throwable t)
        {
            if (!isAdded()) {
                return;
            }

            // A null or non-API error while online is shown as an empty list. An ApiException, or
            // any error while offline, stops loading and opens error dialog 2 instead.
            if (!(t instanceof ApiException) && NetworkUtils.isConnected(getContext())) {
                applyFollowList(null);
            } else {
                hideLoading();
                loading = false;
                CommonUtils.showErrorDialog(getActivity(), 2);
            }
        }
    };
    /**
     * Every failure or unsuccessful response is shown as an empty search result through
     * showSearchResults(null).
     */
    private final ApiCallback<ApiResponse<StarList>> searchCallback = new ApiCallback<ApiResponse<StarList>>()
    {
        @Override
        protected void onSuccess(@Nullable ApiResponse<StarList> result)
        {
            if (!isAdded()) {
                return;
            }

            if (result != null && result.isSuccess()) {
                showSearchResults(result.data);
            } else {
                showSearchResults(null);
            }
        }

        @Override
        protected void onFailure(@Nullable Throwable t)
        {
            if (!isAdded()) {
                return;
            }

            showSearchResults(null);
        }
    };
    /**
     * Used for single follow and unfollow calls in localOnly mode. Success and failure redraw the
     * list and hide progress. onError does nothing.
     */
    private class FollowCallback extends ResultCallback
    {
        @Override
        protected void onError(@Nullable String result)
        {
        }

        @Override
        protected void onFailure(@Nullable Throwable t)
        {
            refreshAdapter();
        }

        @Override
        protected void onSuccess(@Nullable Object data)
        {
            refreshAdapter();
        }
    }
}
