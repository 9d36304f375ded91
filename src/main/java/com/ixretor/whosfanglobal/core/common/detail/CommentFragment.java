/*
 * Shows one content item's detail header followed by its comment thread. Comments are fetched from
 * ContentService in pages of LIMIT, and offset grows by the number of comments actually received.
 * setContentItem has to run first: it stores the item, resets paging, builds the header and starts
 * the first load, and loadData depends on contentItem being set. Comments written on another
 * screen arrive as EventBus events and are either inserted locally or cause a full reload. Clicks
 * on the header and on rows lead to like, reply, share, report and delete; delete goes through
 * chooser and confirm dialogs whose tag picks the action in onOk, and the comment field carries
 * the chosen row across those dialogs.
 */
package com.ixretor.whosfanglobal.core.common.detail;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.core.common.RecyclerViewAdapter;
import com.ixretor.whosfanglobal.core.common.content.AbstractItemListFragment;
import com.ixretor.whosfanglobal.core.common.content.FeedBaseViewHolder;
import com.ixretor.whosfanglobal.core.common.dialog.builder.AlertDialogBuilder;
import com.ixretor.whosfanglobal.core.common.dialog.builder.BottomChooserDialogBuilder;
import com.ixretor.whosfanglobal.core.common.dialog.customview.ReportDialogContentsView;
import com.ixretor.whosfanglobal.core.common.dialog.fragment.AlertDialogFragment;
import com.ixretor.whosfanglobal.core.common.dialog.fragment.BottomChooserDialogFragment;
import com.ixretor.whosfanglobal.core.common.eventbus.CommentWriteEvent;
import com.ixretor.whosfanglobal.core.common.eventbus.RefreshEvent;
import com.ixretor.whosfanglobal.core.common.util.CommonUtils;
import com.ixretor.whosfanglobal.core.common.util.FormatUtils;
import com.ixretor.whosfanglobal.core.common.util.NetworkUtils;
import com.ixretor.whosfanglobal.core.common.util.ResourceUtils;
import com.ixretor.whosfanglobal.core.common.widget.FeedImageView;
import com.ixretor.whosfanglobal.core.common.write.CommentWriteActivity;
import com.ixretor.whosfanglobal.core.share.ActionUtils;
import com.ixretor.whosfanglobal.data.api.data.ItemList;
import com.ixretor.whosfanglobal.data.api.data.State;
import com.ixretor.whosfanglobal.data.api.data.content.Comment;
import com.ixretor.whosfanglobal.data.api.data.content.ContentItem;
import com.ixretor.whosfanglobal.data.api.data.content.ContentType;
import com.ixretor.whosfanglobal.data.api.data.content.ImageData;
import com.ixretor.whosfanglobal.data.api.lambda.ApiServiceManager;
import com.ixretor.whosfanglobal.data.api.lambda.ContentService;
import com.ixretor.whosfanglobal.data.api.lambda.DefaultCallback;
import com.ixretor.whosfanglobal.data.api.lambda.EmptyCallback;
import com.ixretor.whosfanglobal.data.api.lambda.NetworkError;
import com.ixretor.whosfanglobal.data.api.response.BaseResponse;
import com.ixretor.whosfanglobal.databinding.FrgContentBinding;
import com.ixretor.whosfanglobal.domain.global.usermanager.V4AccountManager;
import com.ixretor.whosfanglobal.presentation.login.LoginActivity;

import java.util.ArrayList;

public class CommentFragment extends AbstractItemListFragment<Comment, CommentViewHolder, FrgContentBinding>
        implements AlertDialogFragment.OnAlertDialogListener,
        View.OnClickListener {
    /**
     * Dialog tags tell onOk which dialog was confirmed; onOk compares them with equalsIgnoreCase.
     */
    private static final String TAG_DLG_MORE = "dlg_more";
    private static final String TAG_DLG_DELETE = "dlg_delete";
    private static final String TAG_DLG_DELETE_COMMENT = "dlg_delete_comment";
    private static final String TAG_DLG_LOGIN = "dlg_login";
    private static final String TAG_DLG_REPORT = "dlg_report";

    public static final String TAG = "CommentFragment";

    /**
     * Item ids shared by the comment menu and the content menu, so each listener chooses between
     * delete and report by id alone.
     */
    private static final int ID_REPORT = 0;
    private static final int ID_DELETE = 1;
    /**
     * Page size for getCommentList; the next page starts at offset, which counts comments received
     * so far.
     */
    private static final int LIMIT = 10;

    private ContentItem contentItem;

    /**
     * Row whose more menu was opened last, set in onListItemClick; when the comment delete dialog
     * is confirmed, onOk deletes this comment.
     */
    private Comment comment;

    /**
     * Stays null until initInfo inflates the header, and it is never built for video items;
     * updateCount returns early while it is null.
     */
    private View headerView;
    /**
     * Start index for the next page; setContentItem and onRefresh set it back to 0.
     */
    private int offset;

    @Override
    protected boolean isSwipeRefreshable() {
        // Pull-to-refresh is turned off; reloads come from RefreshEvent, CommentWriteEvent and
        // comment deletion.
        return false;
    }

    @Override
    protected int getColumnCount() {
        return 1;
    }

    @Override
    protected RecyclerViewAdapter<Comment, CommentViewHolder> createAdapter() {
        return new CommentListAdapter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroy so the fragment gets refresh and write
        // events while it exists; a view recreated from the back stack finds it registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setEmptyViewText(R.string.community_empty_comments);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView so events stop once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        // Any RefreshEvent reloads the list from its first page.
        onRefresh();
    }

    @Override
    protected void loadData() {
        // isLoading stays true until setCommentList clears it when the page arrives.
        isLoading = true;
        showProgress();

        // Requires contentItem to be set (setContentItem stores it before calling here); the
        // response goes to commentCallback, which passes it to setCommentList.
        ApiServiceManager.Companion.getInstance().getService(ContentService.class)
                .getCommentList(contentItem.getContentCode(), offset, LIMIT, commentCallback);
    }

    @Subscribe
    public void onEvent(CommentWriteEvent event) {
        // An event with no comment attached cannot be placed locally, so the whole list reloads
        // instead.
        if (event.c == null) {
            onRefresh();
            return;
        }

        // add the comment to list
        if (event.c.getDepth() == 0) {
            adapter.add(0, event.c);
            adapter.notifyDataSetChanged();

            updateEmptyView();

            contentItem.setCommentCnt(contentItem.getCommentCnt() + 1);
            totalCount++;
            updateCount();
        } else {
            // if the item at the stored parent position is not the parent, do refresh
            int index = event.c.getParentAdapterPosition();
            if (index < 0 || index >= adapter.getCount()) {
                // do nothing
            } else if (adapter.getItem(index).getId() != event.c.getParentId()) {
                onRefresh();
                return;
            } else {
                // Places the reply directly under its parent at index + 1 so it shows at once; the
                // onRefresh below then reloads the list from the server.
                adapter.add(index + 1, event.c);
                adapter.notifyDataSetChanged();
            }
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Zeroing offset and totalCount before loadData makes the request start from the first
        // page; the adapter check covers calls made before the adapter exists.
        offset = 0;
        totalCount = 0;
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        loadData();
    }

    /**
     * Fills the inflated header from contentItem: message styling, a stack of images and the
     * shared feed fields bound through FeedBaseViewHolder.
     */
    private void initContentInfo(View view) {
        Context context = getContext();
        if (context == null) return;

        Resources r = context.getResources();
        RequestManager requestManager = Glide.with(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Screen width in pixels; images are never requested wider than this.
        int maxWidth = r.getDisplayMetrics().widthPixels;

        TextView messageView = view.findViewById(R.id.tv_message);

        // setting message padding
        boolean imageExist = contentItem.getImageList() != null && contentItem.getImageList().size() > 0;
        boolean chartExist = contentItem.getCrawlingData() != null;

        // Text-only posts get 15sp sans-serif text, a 100dp minimum height and the plain padding;
        // posts with images or chart data get 17sp text and the _with_img padding.
        if (!imageExist && !chartExist) {
            int top = getResources().getDimensionPixelSize(R.dimen.content_item_contents_top_padding);
            int left = getResources().getDimensionPixelSize(R.dimen.content_item_contents_left_padding);
            int right = getResources().getDimensionPixelSize(R.dimen.content_item_contents_right_padding);
            int bottom = getResources().getDimensionPixelSize(R.dimen.content_item_contents_bottom_padding);

            messageView.setTypeface(Typeface.SANS_SERIF);
            messageView.setPadding(left, top, right, bottom);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setMinHeight(ResourceUtils.dpToPx(r, 100));
        } else {
            int top = getResources().getDimensionPixelSize(R.dimen.content_item_contents_top_padding_with_img);
            int left = getResources().getDimensionPixelSize(R.dimen.content_item_contents_left_padding_with_img);
            int right = getResources().getDimensionPixelSize(R.dimen.content_item_contents_right_padding_with_img);
            int bottom = getResources().getDimensionPixelSize(R.dimen.content_item_contents_bottom_padding_with_img);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            messageView.setPadding(left, top, right, bottom);
        }

        // 2dp gap placed as a top margin above each image.
        int spacing = ResourceUtils.dpToPx(getResources(), 2);

        ViewGroup detailImageRootView = view.findViewById(R.id.ll_content_detail_image_group_root);
        if (imageExist) {
            detailImageRootView.setVisibility(View.VISIBLE);

            int index = 0;
            for (ImageData imageData : contentItem.getImageList()) {
                // Images without a positive width and height are skipped because the ratio needs
                // both; a skipped image does not use up an index, so tags count only the images
                // shown.
                if (imageData.getWidth() == null || imageData.getHeight() == null ||
                        imageData.getWidth() <= 0 || imageData.getHeight() <= 0)
                    continue;

                // Example: a 1000x1500 image on a 720px-wide screen gives ratio 1.5, width 720 and
                // height 1080; a 400x300 image keeps width 400 and gets height 300.
                float ratio = (float) imageData.getHeight() / (float) imageData.getWidth();
                int width = Math.min(imageData.getWidth(), maxWidth);
                int height = (int) ((float) width * ratio);

                FeedImageView imageView = new FeedImageView(context);
                imageView.setHeightRatio(ratio);
                // The tag is this image's position among the shown images; the click handler
                // passes it to DetailActivity as the image index.
                imageView.setTag(index++);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentActivity act = getActivity();
                        if (act instanceof DetailActivity)
                            ((DetailActivity) act).onClick(view, (Integer) imageView.getTag());
                    }
                });
                requestManager
                        .load(imageData.getImageUrl())
                        .override(width, height)
                        .into(imageView.getImageView());

                ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(vlp);
                llp.topMargin = spacing;

                detailImageRootView.addView(imageView, llp);
            }
        } else {
            detailImageRootView.setVisibility(View.GONE);
        }

        // Anonymous holder that sends header clicks to this fragment's onClick, so the header's
        // like and more buttons are handled below.
        FeedBaseViewHolder baseHolder = new FeedBaseViewHolder(view) {
            @Override
            public void onClick(View v) {
                CommentFragment.this.onClick(v);
            }
        };

        baseHolder.setData(contentItem, r, inflater, requestManager);
    }

    private void initInfo() {
        // Video items get no header, so headerView stays null and count updates are skipped.
        if (contentItem == null || contentItem.getContentType() == ContentType.VIDEO) return;

        //get detail view
        View vg = LayoutInflater.from(getContext()).inflate(R.layout.include_detail, recyclerView, false);
        headerView = vg;
        initContentInfo(vg);
        // On every layout pass the empty view's top padding becomes the header height, for example
        // bottom 640 and top 0 give 640px, so the empty message sits below the header.
        headerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int leftWas, int topWas, int rightWas,
                                       int bottomWas) {
                empty.setPadding(0, bottom - top, 0, 0);
            }
        });
        adapter.setHeaderView(headerView);
    }

    /**
     * setting comment list
     */
    private void setCommentList(ItemList<Comment> itemList) {
        // A response that arrives after the fragment is detached is dropped without touching views
        // or state.
        if (!isAdded()) {
            return;
        }

        isLoading = false;
        hideProgress();

        // DetailActivity is told the comments are ready on every attached response, whether or not
        // it succeeded.
        FragmentActivity activity = getActivity();
        if (activity instanceof DetailActivity) {
            ((DetailActivity) activity).onCommentPrepared();
        }

        // Null stands for a failed or empty result: only the empty view is updated, and offset and
        // totalCount stay as they were.
        if (itemList == null || itemList.getItemList() == null) {
            updateEmptyView();
            return;
        }

        // Example: a first page of 10 with total 23 sets totalCount to 23 and offset to 10, so the
        // next request starts at 10.
        totalCount = itemList.getTotalCount();
        offset += itemList.getItemList().size();

        adapter.addAll(itemList.getItemList());
        adapter.notifyDataSetChanged();

        updateEmptyView();

        // The server total replaces any locally incremented comment count on contentItem before
        // the header is redrawn.
        contentItem.setCommentCnt(totalCount);
        updateCount();
    }

    private DefaultCallback<BaseResponse<ItemList<Comment>>> commentCallback
            = new DefaultCallback<BaseResponse<ItemList<Comment>>>() {
        @Override
        protected void onResponse(@Nullable BaseResponse<ItemList<Comment>> response) {
            // A response marked unsuccessful is handled the same way as one with no data.
            if (response != null && response.isSuccess()) {
                setCommentList(response.data);
            } else {
                setCommentList(null);
            }
        }

        @Override
        protected void onError(@Nullable Throwable t) {
            // A NetworkError, or no connectivity, opens the error screen instead of updating the
            // list; any other error is treated as an empty result.
            if (t instanceof NetworkError || !NetworkUtils.isConnected(getContext())) {
                CommonUtils.startErrorActivity(getActivity(), 2);
            } else {
                setCommentList(null);
            }
        }
    };

    @Override
    public void onOk(Dialog d, String tag, @Nullable Bundle args) {
        // The tag chooses the action; every dialog is dismissed afterwards, whatever its tag.
        if (TAG_DLG_LOGIN.equalsIgnoreCase(tag)) {
            startActivity(LoginActivity.Companion.createIntent(getContext()));
        } else if (TAG_DLG_DELETE.equalsIgnoreCase(tag)) {
            deleteContent();
        } else if (TAG_DLG_DELETE_COMMENT.equalsIgnoreCase(tag)) {
            // Deletes the comment field, which holds the row whose menu was opened.
            deleteComment(comment);
        }

        d.dismiss();
    }

    @Override
    public void onCancel(Dialog d, String tag) {
        d.dismiss();
    }

    @Override
    public void onListItemClick(int position, View view) {
        Comment item = adapter.getItem(position);

        int id = view.getId();
        if (id == R.id.iv_comment_more) {
            // The field is set once the menu is shown, so it is in place before any delete
            // confirmation reaches onOk.
            showCommentMoreDialog(item);
            comment = item;

        } else if (id == R.id.ll_comment_like) {
            //If not logged in
            if (V4AccountManager.INSTANCE.getAccount() == null) {
                showLoginAlertDialog();
                return;
            }

            // A likeYN of 1 means the user already likes the comment, so the tap unlikes it; any
            // other value sends a like.
            if (item.getLikeYN() == 1) {
                likeComment(item, position, false);
            } else {
                likeComment(item, position, true);
            }
        } else if (id == R.id.ll_comment_write_reply) {
            //No commenting without logging in
            if (V4AccountManager.INSTANCE.getAccount() == null) {
                showLoginAlertDialog();
                return;
            }

            replyComment(position, item);
        } else if (id == R.id.iv_comment_image) {
            // show big image viewer
            ArrayList<ImageData> imageList = new ArrayList<>();
            // Only this comment's single image is passed, and the viewer opens at index 0.
            imageList.add(adapter.getItem(position).getImageFile());

            startActivity(ImageViewerActivity.createIntent(getContext(), imageList, 0));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.ll_content_item_like) {// share
            // sharing requires a logged-in user
            if (V4AccountManager.INSTANCE.getAccount() == null || V4AccountManager.INSTANCE.getAccount().getUserDetail() == null) {
                showLoginAlertDialog();
            } else {
                ActionUtils.showShareDialog(this, contentItem);
            }
        } else if (id == R.id.iv_comment_more) {
            // The header's more button opens the menu for the content item itself, not for a
            // comment.
            showContentMoreDialog(contentItem);
        } else {
            // Other header clicks go to DetailActivity when the fragment is hosted there, and are
            // ignored otherwise.
            FragmentActivity act = getActivity();
            if (act instanceof DetailActivity)
                ((DetailActivity) act).onClick(v);
        }
    }

    /**
     * show dialog to ask user to login
     */
    private void showLoginAlertDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.setContentsResId(R.string.login_guide_message)
                .setPositiveButton(R.string.confirm)
                .build()
                .show(getChildFragmentManager(), TAG_DLG_LOGIN);
    }

    /**
     * show comment more dialog to report or delete the comment
     */
    private void showCommentMoreDialog(Comment comment) {
        BottomChooserDialogFragment fragment;
        // A comment counts as the user's own when its author id equals the account's userIdx
        // parsed as an int; Integer.parseInt throws NumberFormatException if userIdx is not
        // numeric.
        boolean isMine = V4AccountManager.INSTANCE.getAccount() != null &&
                V4AccountManager.INSTANCE.getAccount().getUserDetail() != null &&
                comment.getAuthor() != null &&
                comment.getAuthor().getId() == Integer.parseInt(V4AccountManager.INSTANCE.getAccount().getUserDetail().getUserIdx());

        ArrayList<BottomChooserDialogFragment.ChooserItem> chooserItems = new ArrayList<>();

        // Owners get only a delete choice and everyone else only a report choice; both use the
        // same listener type.
        if (isMine) {
            chooserItems.add(new BottomChooserDialogFragment.ChooserItem(ID_DELETE, 0, getString(R.string.delete)));

            fragment = new BottomChooserDialogBuilder()
                    .setTitleResId(R.string.delete)
                    .setItemList(chooserItems)
                    .setListener(new CommentMoreListener(comment))
                    .build();
        } else {
            chooserItems.add(new BottomChooserDialogFragment.ChooserItem(ID_REPORT, 0, getString(R.string.DS_title_report)));

            fragment = new BottomChooserDialogBuilder()
                    .setTitleResId(R.string.DS_title_report)
                    .setItemList(chooserItems)
                    .setListener(new CommentMoreListener(comment))
                    .build();
        }

        fragment.show(getChildFragmentManager(), TAG_DLG_MORE);
    }

    private void showContentMoreDialog(ContentItem item) {
        BottomChooserDialogFragment fragment;
        // Uses the same ownership rule as showCommentMoreDialog, applied to the content item's
        // author.
        boolean isMine = V4AccountManager.INSTANCE.getAccount() != null && V4AccountManager.INSTANCE.getAccount().getUserDetail() != null && item.getAuthor() != null && item.getAuthor().getId() == Integer.parseInt(V4AccountManager.INSTANCE.getAccount().getUserDetail().getUserIdx());

        ArrayList<BottomChooserDialogFragment.ChooserItem> chooserItems = new ArrayList<>();

        if (isMine) {
            chooserItems.add(new BottomChooserDialogFragment.ChooserItem(ID_DELETE, 0, getString(R.string.delete)));

            fragment = new BottomChooserDialogBuilder()
                    .setTitleResId(R.string.delete)
                    .setItemList(chooserItems)
                    .setListener(new ContentMoreListener(getChildFragmentManager(), contentItem))
                    .build();
        } else {
            chooserItems.add(new BottomChooserDialogFragment.ChooserItem(ID_REPORT, 0, getString(R.string.DS_title_report)));

            fragment = new BottomChooserDialogBuilder()
                    .setTitleResId(R.string.DS_title_report)
                    .setItemList(chooserItems)
                    .setListener(new ContentMoreListener(getChildFragmentManager(), contentItem))
                    .build();
        }

        fragment.show(getChildFragmentManager(), TAG_DLG_MORE);
    }

    private void replyComment(int position, @NonNull Comment comment) {
        Context context = getContext();
        if (context == null || contentItem == null)
            return;

        // Stores the parent row's position on the comment handed to the writer;
        // onEvent(CommentWriteEvent) later reads a parent position from the written comment and
        // checks it against its parentId.
        comment.setParentAdapterPosition(findParentCommentPosition(position, comment));
        startActivity(CommentWriteActivity.Companion.createIntent(getContext(), 2, contentItem.getContentCode(), comment));
    }

    /**
     * Returns the row of the top-level comment that owns a reply. Comments with parentId <= 0 or
     * depth <= 0 return their own position; otherwise rows are scanned upward. Example: row 0 is
     * comment 7 at depth 0 and rows 1 and 2 reply to it, so tapping row 2 checks rows 2, 1 and 0
     * and returns 0. With no match the scan ends at -1, which onEvent treats as out of range.
     */
    private int findParentCommentPosition(int position, Comment comment) {
        if (comment.getParentId() <= 0 || comment.getDepth() <= 0)
            return position;

        while (position >= 0 && position < adapter.getCount()) {
            Comment item = adapter.getItem(position);
            if (item.getDepth() == 0 && item.getId() == comment.getParentId())
                return position;

            --position;
        }

        return position;
    }

    /**
     * delete comment
     */
    private void deleteComment(Comment comment) {
        showProgress();
        // Any response reloads the list from its first page, even an unsuccessful one; an error
        // only hides the progress indicator.
        ApiServiceManager.Companion.getInstance().getService(ContentService.class).deleteComment(comment.getContentId(), comment.getId(), new DefaultCallback<BaseResponse<State>>() {
            @Override
            protected void onResponse(@Nullable BaseResponse<State> response) {
                hideProgress();
                onRefresh();
            }

            @Override
            protected void onError(@Nullable Throwable t) {
                hideProgress();
            }
        });
    }

    /**
     * like comment
     */
    private void likeComment(Comment comment, int position, boolean like) {
        // CommentLikeCallback hides this progress indicator on both success and error.
        showProgress();

        ContentService service = ApiServiceManager.Companion.getInstance().getService(ContentService.class);
        if (like) {
            // The callback carries the requested state, so the local like state changes only after
            // the server reports success.
            service.likeComment(comment.getContentId(), comment.getId(), new CommentLikeCallback(
                    comment, position, like
            ));
        } else {
            service.unLikeComment(comment.getContentId(), comment.getId(), new CommentLikeCallback(
                    comment, position, like
            ));
        }
    }

    /**
     * report comment
     */
    private void reportComment(Comment comment) {
        // The report request's result is ignored, and the success toast appears right away
        // whatever happens to it.
        ApiServiceManager.Companion.getInstance().getService(ContentService.class).reportComment(comment.getContentId(), comment.getId(), new EmptyCallback<>());
        CommonUtils.showToast(getContext(), R.string.DS_success_report);
    }

    /**
     * set content info
     */
    void setContentItem(ContentItem contentItem) {
        // A null item is ignored, leaving the current item and list in place.
        if (contentItem == null)
            return;

        this.contentItem = contentItem;

        //reset adapter
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

        offset = 0;
        totalCount = 0;

        //init detail info
        initInfo();

        // load comments
        loadData();
    }


    /**
     * Redraws the header's play, comment and like counters from contentItem; runs after each
     * loaded page and after a local top-level insert.
     */
    void updateCount() {
        if (headerView == null)
            return;

        TextView textView = headerView.findViewById(R.id.tv_content_item_play_count);
        if (textView != null) {
            textView.setText(FormatUtils.formatNumberWithUnit(contentItem.getPlayCnt()));
        }

        textView = headerView.findViewById(R.id.tv_content_item_comment_count);
        if (textView != null) {
            textView.setText(FormatUtils.formatNumberWithUnit(contentItem.getCommentCnt()));
        }

        textView = headerView.findViewById(R.id.tv_content_item_like_count);
        if (textView != null) {
            textView.setText(FormatUtils.formatNumberWithUnit(contentItem.getLikeCnt()));
        }
    }

    /**
     * On success DetailActivity is asked to finish; an unsuccessful response or an error shows a
     * failure toast.
     */
    private void deleteContent() {
        showProgress();
        ApiServiceManager.Companion.getInstance().getService(ContentService.class).contentsDelete(contentItem.getContentCode(), new DefaultCallback<BaseResponse<State>>() {
            @Override
            protected void onResponse(@Nullable BaseResponse<State> response) {
                // A response that arrives after the fragment is detached is ignored.
                if (!isAdded()) return;
                hideProgress();
                if (response != null && response.isSuccess()) {
                    // The cast expects the host activity to be a DetailActivity.
                    DetailActivity act = (DetailActivity) getActivity();
                    if (act != null)
                        act.finishOnDeleted();
                } else {
                    CommonUtils.showToast(getContext(), R.string.msg_failed);
                }
            }

            @Override
            protected void onError(@Nullable Throwable t) {
                hideProgress();
                CommonUtils.showToast(getContext(), R.string.msg_failed);
            }
        });
    }

    private void reportContent() {
        // The report dialog gets its own contents view for this content code, and that view's
        // listener is set as the dialog listener; onOk has no branch for TAG_DLG_REPORT.
        ReportDialogContentsView contentsView = new ReportDialogContentsView(contentItem.getContentCode(), requireContext());
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.setTitleResId(R.string.DS_title_report)
                .setPositiveButton(R.string.confirm)
                .setCustomView(contentsView)
                .setListener(contentsView.getListener())
                .build()
                .show(getChildFragmentManager(), TAG_DLG_REPORT);
    }

    /**
     * Holds the comment, row and requested state for one like or unlike request; it changes the
     * Comment object the adapter already holds, then redraws the list.
     */
    class CommentLikeCallback extends DefaultCallback<BaseResponse<State>> {
        Comment comment;
        int position;
        boolean like;

        CommentLikeCallback(Comment comment, int position, boolean like) {
            this.comment = comment;
            this.position = position;
            this.like = like;
        }

        private void updateState() {
            // Redraws every row; this also runs on error, where nothing was changed.
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onError(@Nullable Throwable t) {
            updateState();
            hideProgress();
        }

        @Override
        protected void onResponse(@Nullable BaseResponse<State> response) {
            if (response != null && response.isSuccess()) {
                comment.setLikeYN(like ? 1 : 0);
                // Count is kept at zero or above: unliking a comment whose count is already 0
                // gives -1, which is clamped to 0.
                int count = like ?
                        comment.getLikeCount() + 1 :
                        comment.getLikeCount() - 1;
                if (count < 0) count = 0;
                comment.setLikeCount(count);
            }

            updateState();
            hideProgress();
        }
    }

    /**
     * Handles the comment menu for one chosen comment.
     */
    private class CommentMoreListener implements BottomChooserDialogFragment.OnChooseListener {
        private Comment comment;

        CommentMoreListener(Comment comment) {
            this.comment = comment;
        }

        @Override
        public void onChoose(BottomChooserDialogFragment.ChooserItem item, String tag) {
            int id = item.id;

            if (id == ID_DELETE) {
                // The TAG_DLG_DELETE_COMMENT tag sends the confirmation to onOk's deleteComment
                // branch, which deletes the fragment's comment field rather than the comment held
                // here.
                showConfirmDeleteDialog(getChildFragmentManager(), contentItem, TAG_DLG_DELETE_COMMENT);
            } else if (id == ID_REPORT) {
                reportComment(comment);
            }
        }
    }

    /**
     * Handles the content menu, keeping the child FragmentManager that was current when the menu
     * was built.
     */
    private class ContentMoreListener implements BottomChooserDialogFragment.OnChooseListener {
        private FragmentManager fragmentManager;
        private ContentItem contentItem;

        ContentMoreListener(FragmentManager fragmentManager, ContentItem contentItem) {
            this.fragmentManager = fragmentManager;
            this.contentItem = contentItem;
        }

        @Override
        public void onChoose(BottomChooserDialogFragment.ChooserItem item, String tag) {
            int id = item.id;

            if (id == ID_DELETE) {
                showConfirmDeleteDialog(fragmentManager, contentItem, TAG_DLG_DELETE);
            } else if (id == ID_REPORT) {
                reportContent();
            }
        }
    }

    /**
     * Puts the item in the dialog's bundle under "content_item"; the tag alone decides what onOk
     * does when the dialog is confirmed.
     */
    private void showConfirmDeleteDialog(FragmentManager fragmentManager, ContentItem contentItem, String tag) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("content_item", contentItem);

        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.setContentsResId(R.string.delete_confirm_message)
                .setPositiveButton(R.string.confirm)
                .setBundle(bundle)
                .build()
                .show(fragmentManager, tag);
    }
}
