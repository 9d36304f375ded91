/*
 * Shows the signed-in user's followed stars as a single-column list and offers an edit mode for
 * reordering rows by drag and marking stars to unfollow. Each resume refetches the follows;
 * onFollowsLoaded sorts them, turns them into Star items, fills the adapter and replaces the
 * account manager's followed list. Saving sends the new order first if rows were dragged, then
 * sends the unfollow request. commitSelectedChanges then removes the marked stars locally and
 * leaves edit mode. The selection map is shared with the adapter's row binding. Two flags make the
 * reload that follows a sort request wait for a running unfollow request.
 */
package com.ixretor.whosfanglobal.my.follow;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.api.apiv4.follow.FollowModel;
import com.ixretor.whosfanglobal.api.data.content.ImageData;
import com.ixretor.whosfanglobal.api.data.star.Star;
import com.ixretor.whosfanglobal.common.DefaultActivity;
import com.ixretor.whosfanglobal.common.content.AbstractItemListFragment;
import com.ixretor.whosfanglobal.common.widget.WFToolbar;
import com.ixretor.whosfanglobal.community.CommunityActivity;
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager;
import com.ixretor.whosfanglobal.star.follow.FollowFragment;

import exception.ApiException;

import response.JoinResult;

import store.FollowStore;

import network.ServiceFactory;

import recycler.BaseAdapter;
import recycler.Refreshable;

import callback.ResultCallback;

import dialog.AlertDialogBuilder;

import event.FollowChangedEvent;
import event.RefreshEvent;

import util.CommonUtils;
import util.DimensionUtils;
import util.ImageLoader;
import com.ixretor.whosfanglobal.common.util.NetworkUtils;
import util.StringUtils;

import service.FollowService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFollowFragment extends AbstractItemListFragment<Star, MyFollowStarViewHolder> implements Refreshable, WFToolbar.OnMenuItemClickListener {
    @BindView(R.id.btn_follow_more)
    View btnMoreFollow;

    private boolean editMode = false;
    private View saveButton;
    private View editButton;
    private V4AccountManager accountManager;
    /**
     * Marked stars keyed by star id. The adapter reads this map to draw checks, and the unfollow
     * request takes its ids from the keys.
     */
    private SparseArrayCompat<Star> selectedStars = new SparseArrayCompat<>();
    private DragCallback dragCallback;
    /**
     * True from the start of an unfollow request until its onComplete.
     */
    private boolean unfollowPending;
    /**
     * Set when the sort request completes while an unfollow is running, so that the unfollow's
     * onComplete performs the reload instead.
     */
    private boolean reloadAfterUnfollow;

    @OnClick(R.id.btn_follow_more)
    public void onFollowMoreClick() {
        // This is the account manager's followed list, which each onFollowsLoaded replaces with
        // the sorted stars.
        ArrayList<Star> list = V4AccountManager.provider.get().getFollowedStars();

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("my_follow_list", list);
        startActivity(DefaultActivity.newIntent(getContext(), FollowFragment.class, "FollowFragment", bundle));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_my_follow;
    }

    @Override
    protected BaseAdapter<Star, MyFollowStarViewHolder> createAdapter() {
        StarAdapter starAdapter = new StarAdapter(this);
        starAdapter.setEditing(false);

        return starAdapter;
    }

    @Override
    public void setupToolbar(WFToolbar toolbar) {
        toolbar.setTitle(R.string.following_star);
        toolbar.setDisplayShowLogoEnabled(false);
        toolbar.setDisplayShowTitleEnabled(true);
        toolbar.setDisplayShowBackEnabled(true);
        toolbar.setOnMenuItemClickListener(this);

        // Save is registered under the ab_close id, and onToolbarMenuItemClick maps that id to
        // saveEdits. It stays hidden until edit mode swaps it in for the edit button.
        saveButton = toolbar.addMenuItem(R.string.save, R.id.ab_close);
        saveButton.setVisibility(View.GONE);
        editButton = toolbar.addMenuItem(R.string.edit, R.id.ab_edit);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The fragment instance is retained across configuration changes, so its fields such as
        // selectedStars and editMode survive them.
        setRetainInstance(true);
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
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void onRefresh() {
        // no-op
    }

    @Override
    public void onResume() {
        super.onResume();

        // With nobody signed in, the screen closes instead of fetching.
        if (V4AccountManager.provider.get().getUser() == null) {
            CommonUtils.finishFragment(this);
            return;
        }
        accountManager = V4AccountManager.provider.get();
        // Resume always refetches, and the save flow calls onResume directly to reload after its
        // requests.
        loadData();
    }

    @Override
    protected long getStartOffset() {
        return 0;
    }

    @Override
    protected int getColumnCount() {
        return 1;
    }

    @Override
    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    protected void loadData() {
        // The buttons stay disabled until a load succeeds. onError re-enables only the follow-more
        // button, so edit and save stay off after a failed load.
        btnMoreFollow.setEnabled(false);
        editButton.setEnabled(false);
        saveButton.setEnabled(false);
        // The old rows are cleared before the fetch so that onFollowsLoaded's addItem calls do not
        // append to them.
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        showLoading();
        ServiceFactory.create(FollowService.class).fetchFollows(new ResultCallback<JoinResult<ArrayList<FollowModel>>>() {
            @Override
            protected void onError(@Nullable Throwable throwable) {
                hideLoading();
                btnMoreFollow.setEnabled(true);
            }

            @Override
            protected void onSuccess(@Nullable JoinResult<ArrayList<FollowModel>> arrayListJoinResult) {
                // A missing or unsuccessful result is handled as an error.
                if (arrayListJoinResult == null || !arrayListJoinResult.isSuccessful()) {
                    onError(null);
                    return;
                }
                onFollowsLoaded(arrayListJoinResult.data);
            }

            @Override
            protected void onComplete(@Nullable String message) {

            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (V4AccountManager.provider.get().getUser() == null) {
            return;
        }

        editMode = false;
        accountManager = V4AccountManager.provider.get();
        // The cast holds because createAdapter returns a StarAdapter.
        dragCallback = new DragCallback((StarAdapter) adapter);
        dragCallback.setEditMode(false);
        // Long-press dragging only starts when the callback is in edit mode.
        new ReorderTouchHelper(dragCallback).attachToRecyclerView(recyclerView);
    }

    private void onFollowsLoaded(List<FollowModel> list) {
        // The response may arrive after the fragment has been detached, and then nothing is
        // touched.
        if (!isAdded()) {
            return;
        }

        btnMoreFollow.setEnabled(true);
        editButton.setEnabled(true);
        saveButton.setEnabled(true);
        // Null data leaves the list empty but still re-enables the buttons.
        if (list == null) {
            hideLoading();
            return;
        }

        // Rows are ordered ascending by each model's sort key, so row 0 holds the smallest key.
        Collections.sort(list, new Comparator<FollowModel>() {
            @Override
            public int compare(FollowModel o1, FollowModel o2) {
                return o1.getSortKey().compareTo(o2.getSortKey());
            }
        });

        ArrayList<Star> stars = new ArrayList<Star>();

        for (FollowModel followModel : list) {
            Star star = new Star();
            // One ImageData instance serves as both the brand and the profile image of the star.
            ImageData profile = new ImageData();

            profile.setImageUrl(followModel.getImageUrl());
            profile.setDrawLogoBorder(followModel.getDrawLogoBorder());
            profile.setHeight(followModel.getHeight());
            profile.setWidth(followModel.getWidth());

            star.setBrand(profile);
            star.setProfile(profile);
            star.setName(followModel.getName());
            star.setId(followModel.getId());

            stars.add(star);
            adapter.addItem(star);
        }

        accountManager.setFollowedStars(stars);
        adapter.notifyDataSetChanged();
        hideLoading();
    }

    @Override
    public void onToolbarMenuItemClick(int id) {
        if (id == R.id.ab_back) {
            CommonUtils.finishFragment(this);
        } else if (id == R.id.ab_edit) {
            editMode = true;
            btnMoreFollow.setVisibility(View.GONE);
            btnMoreFollow.setEnabled(false);
            editButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            dragCallback.setEditMode(true);
        } else if (id == R.id.ab_close) {
            saveEdits();
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        Star star = (Star) adapter.getItem(position);

        if (editMode) {
            if (selectedStars.containsKey(star.getId())) {
                selectedStars.remove(star.getId());
            } else {
                int total = accountManager.getFollowCount();
                int checked = selectedStars.size();

                // At least one star must stay followed. For example, with 3 follows and 1 already
                // marked, 3 - 1 = 2, so a second mark is allowed. A third gives 3 - 2 = 1 and
                // shows the alert instead.
                if (total - checked <= 1) {
                    showAlert(R.string.msg_follow_required);
                    return;
                }

                selectedStars.put(star.getId(), star);
            }

            // Only this row is rebound, to update its check and unfollow button.
            adapter.notifyItemChanged(position);
        } else {
            startActivity(CommunityActivity.newIntentForStar(getContext(), star));
        }
    }

    private void showAlert(int stringId) {
        new AlertDialogBuilder()
                .setMessage(stringId)
                .setPositiveText(R.string.ok)
                .setNegativeText(0)
                .build()
                .show(getChildFragmentManager(), "dlg_alert");
    }

    private void saveEdits() {
        // A drag in this edit session sends the order first, and its callbacks continue into
        // syncFollowChanges. Otherwise only the unfollow step runs.
        if (dragCallback.isDirty()) {
            sendSortOrder();
        } else {
            syncFollowChanges();
        }
    }

    private void sendSortOrder() {
        showLoading();

        ArrayList<Map<String, Integer>> list = new ArrayList<>();

        for (int i = 0; i < adapter.getDataCount(); i++) {
            Map<String, Integer> dict = new HashMap<>();

            Star item = adapter.getItem(i);
            // Positions are sent 1-based, so the row at index 0 gets sortNum 1.
            dict.put("sortNum", i + 1);

            if (i == 0) {
                dict.put("starNum", item.getId());
            } else {
                dict.put("starNum", item.getId());
            }
            list.add(dict);
        }

        saveButton.setEnabled(false);
        editButton.setEnabled(false);
        ServiceFactory.create(FollowService.class).updateSortOrder(list, new ResultCallback<JoinResult<String>>() {
            @Override
            protected void onError(@Nullable Throwable throwable) {
                //네트워크 오류 또는 치명적 오류로 요청 실패
                if (!(throwable instanceof ApiException) && NetworkUtils.isConnected(getContext())) {
                    retryLoad();
                    return;
                }

                CommonUtils.showError(getActivity(), 2);

            }

            @Override
            protected void onSuccess(@Nullable JoinResult<String> result) {
                // Result code 100 continues with the unfollow step. Any other code stops here,
                // with the reload still coming from onComplete.
                if (Integer.parseInt(result.code) == 100) {
                    retryLoad();
                }
            }

            @Override
            protected void onComplete(@Nullable String message) {
                // Resuming reloads the list from the server whatever the outcome of the sort
                // request, once any unfollow request started from it has finished.
                if (!isAdded()) {
                    return;
                }
                if (unfollowPending) {
                    // The unfollow request started from this callback will reload in its own
                    // onComplete.
                    reloadAfterUnfollow = true;
                } else {
                    onResume();
                }
            }
        });
    }

    private void retryLoad() {
        if (!isAdded()) {
            return;
        }
        syncFollowChanges();
    }

    private void syncFollowChanges() {
        // Without a signed-in user, no request is sent and the marks are applied only locally.
        if (V4AccountManager.provider.get().getUser() == null) {
            commitSelectedChanges();
            return;
        }

        if (selectedStars.size() > 0) {
            ArrayList<String> list = new ArrayList<>();

            for (int i = 0; i < selectedStars.size(); i++) {
                // The map keys are the star ids, sent as strings.
                int num = selectedStars.keyAt(i);
                list.add(String.valueOf(num));
            }

            // This is set before the request so that the sort request's onComplete defers its
            // reload.
            unfollowPending = true;
            ServiceFactory.create(FollowService.class).unfollowStars(list, new ResultCallback<JoinResult<String>>() {
                @Override
                protected void onError(@Nullable Throwable throwable) {
                    //네트워크 오류 또는 치명적 오류로 요청 실패
                    if (!(throwable instanceof ApiException) && NetworkUtils.isConnected(getContext())) {
                        // This path shows nothing and does not commit, so the marks and edit mode
                        // stay as they were.
                        return;
                    }

                    CommonUtils.showError(getActivity(), 2);
                }

                @Override
                protected void onSuccess(@Nullable JoinResult<String> joinResult) {
                    // Only result code 100 applies the removal locally. Any other code goes
                    // through the error path with a null throwable, which shows an error.
                    if (Integer.parseInt(joinResult.code) == 100) {
                        commitSelectedChanges();
                    } else {
                        onError(null);
                    }
                }

                @Override
                protected void onComplete(@Nullable String message) {
                    // The flag is cleared first, then the reload deferred by the sort request runs
                    // if the fragment is still attached.
                    unfollowPending = false;
                    if (reloadAfterUnfollow) {
                        reloadAfterUnfollow = false;
                        if (isAdded()) {
                            onResume();
                        }
                    }
                }
            });
        } else {
            commitSelectedChanges();
        }
    }

    /**
     * Applies the marks locally: it removes the stars from the list and from the account manager's
     * follows, persists the follow store, announces the change, and restores the non-edit toolbar
     * and list state.
     */
    private void commitSelectedChanges() {
        if (!isAdded()) {
            return;
        }

        if (selectedStars.size() > 0) {
            for (int i = 0; i < selectedStars.size(); i++) {
                int num = selectedStars.keyAt(i);

                Star star = selectedStars.get(num);
                adapter.removeItem(star);
                accountManager.setFollowed(star, false);
            }
            FollowStore.getInstance().save();
        }

        // The event is posted even when nothing was marked.
        EventBus.getDefault().post(new FollowChangedEvent());

        selectedStars.clear();
        saveButton.setEnabled(true);
        editButton.setEnabled(true);

        adapter.notifyDataSetChanged();
        editMode = false;
        btnMoreFollow.setVisibility(View.VISIBLE);
        btnMoreFollow.setEnabled(true);
        editButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);
        // This also resets the drag callback's dirty flag and rebinds every row without edit
        // controls.
        dragCallback.setEditMode(false);

        refreshList();
    }

    /**
     * As an inner class, the adapter reads the fragment's selectedStars when it binds rows.
     */
    class StarAdapter extends BaseAdapter<Star, MyFollowStarViewHolder> {
        private int padding;
        private int imageSize;
        private int borderWidth;

        private boolean editing;
        private RequestManager requestManager;

        StarAdapter(Fragment frg) {
            this.requestManager = Glide.with(frg);
            final Resources res = frg.getResources();
            // A 15dp padding is applied below each row, and above it outside edit mode.
            padding = DimensionUtils.dpToPx(res, 15.0F);
            imageSize = res.getDimensionPixelSize(R.dimen.my_follow_profile_size);
            borderWidth = DimensionUtils.dpToPx(res, 1.0F);
        }

        @Override
        public MyFollowStarViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View view = inflater.inflate(R.layout.item_my_follow, parent, false);
            return new MyFollowStarViewHolder(view);
        }

        /**
         * Moves one item by adjacent swaps. For example, moving from 1 to 3 swaps (1,2) then
         * (2,3), so the item lands at index 3 and the old items 2 and 3 shift up by one.
         */
        void moveItem(int fromPosition, int toPosition) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }
            // Only the move is announced, so order numbers on other rows stay stale until
            // DragCallback redraws at drag end.
            notifyItemMoved(fromPosition, toPosition);
        }

        public void setEditing(boolean editing) {
            this.editing = editing;
            notifyDataSetChanged();
        }

        @Override
        public void onBindItemViewHolder(MyFollowStarViewHolder holder, int position) {
            final Star item = getItem(position);
            if (item == null) {
                return;
            }

            boolean isSelected = selectedStars.containsKey(item.getId());

            // The top padding is removed in edit mode.
            holder.pnlBody.setPadding(0, editing ? 0 : padding, 0, padding);
            holder.selected.setVisibility(editing && isSelected ? View.VISIBLE : View.GONE);
            holder.handle.setVisibility(editing ? View.VISIBLE : View.GONE);
            // INVISIBLE rather than GONE keeps the first-place marker's space, so rows stay
            // aligned.
            holder.imgFirst.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
            // The displayed order comes from the row position, not from the star.
            holder.txtOrder.setText(String.valueOf(position + 1));
            holder.txtName.setText(item.getName());

            // With no image, the border is drawn and the bitmap is cleared, so a recycled holder
            // does not show the previous star's image.
            if (item.getProfile() == null || StringUtils.isEmpty(item.getProfile().getImageUrl())) {
                // 프로필 이미지가 없는 경우
                holder.imgLogo.setBorderWidth((float) borderWidth);
                holder.imgLogo.setImageBitmap(null);
            } else {
                // A null or 0 border flag means the logo is drawn without a border.
                if (item.getProfile().getDrawLogoBorder() == null ||
                        item.getProfile().getDrawLogoBorder() == 0) {
                    holder.imgLogo.setBorderWidth(0.0F);
                } else {
                    holder.imgLogo.setBorderWidth((float) borderWidth);
                }
                ImageLoader.load(requestManager, holder.imgLogo, imageSize, imageSize, item.getProfile(), 0);
            }
            holder.btnFavorite.setSelected(item.isFavorite());
            holder.btnUnfollow.setSelected(isSelected);
            holder.btnUnfollow.setVisibility(editing ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Drives vertical drag reordering. Every move marks the order as dirty, and that flag is reset
     * only by setEditMode.
     */
    static class DragCallback extends ItemTouchHelper.Callback {
        private boolean longPressEnabled;
        private StarAdapter adapter;
        private boolean dirty = false;
        private boolean hasMoved;

        DragCallback(StarAdapter adapter) {
            this.adapter = adapter;
        }

        boolean isDirty() {
            return dirty;
        }

        /**
         * Entering or leaving edit mode resets dirty, so saveEdits only sends an order for drags
         * made in the current edit session.
         */
        void setEditMode(boolean mode) {
            dirty = false;
            longPressEnabled = mode;
            adapter.setEditing(mode);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return longPressEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Drag is allowed up and down only. Swiping is disabled, which leaves onSwiped unused.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            if (adapter != null) {
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                adapter.moveItem(fromPosition, toPosition);
                dirty = true;
            }

            // hasMoved is set even without an adapter, so the drag-end check sees a move happened.
            hasMoved = true;

            return true;
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // Drag end is the idle state reported after a drag.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && hasMoved) {
                // redraw once the drag ends so the order numbers are refreshed
                adapter.notifyDataSetChanged();
                hasMoved = false;
            }
        }
    }

    /**
     * Adds nothing to ItemTouchHelper beyond taking the callback.
     */
    static class ReorderTouchHelper extends ItemTouchHelper {
        public ReorderTouchHelper(@NonNull Callback callback) {
            super(callback);
        }
    }
}
