/*
 * Shows a content item's header and a paged comment list beneath it, fetching 10 comments per
 * request from LikeService. commentOffset advances by each page's size, and pageLimit takes the
 * server's total count. setContent and onRefresh reset both counters before loading again, and
 * EventBus login and comment events trigger those reloads. Row taps lead to like or unlike, reply,
 * the image viewer or a chooser menu. Header taps lead to share, the content menu, or are
 * forwarded to DetailActivity. Confirmation dialogs are told apart by tag in onPositiveClick,
 * which runs login, content delete or delete of selectedComment.
 */
package com.ixretor.whosfanglobal.common.detail;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import network.ServiceLocator;
import network.LikeService;
import network.DataCallback;
import network.NoopCallback;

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
import com.ixretor.whosfanglobal.api.data.ItemList;
import com.ixretor.whosfanglobal.api.data.State;
import com.ixretor.whosfanglobal.api.data.content.Comment;
import com.ixretor.whosfanglobal.api.data.content.ContentItem;
import com.ixretor.whosfanglobal.api.data.content.ContentType;
import com.ixretor.whosfanglobal.api.data.content.ImageData;
import com.ixretor.whosfanglobal.api.lambda.NetworkError;
import com.ixretor.whosfanglobal.common.ItemListAdapter;
import com.ixretor.whosfanglobal.common.content.AbstractItemListFragment;
import com.ixretor.whosfanglobal.core.common.content.FeedBaseViewHolder;
import com.ixretor.whosfanglobal.core.common.detail.CommentListAdapter;
import com.ixretor.whosfanglobal.core.common.detail.CommentViewHolder;
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment;
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment;
import com.ixretor.whosfanglobal.common.util.CommonUtils;
import com.ixretor.whosfanglobal.common.util.DateFormatUtils;
import com.ixretor.whosfanglobal.common.util.DisplayUtil;
import com.ixretor.whosfanglobal.common.util.NetworkUtils;
import com.ixretor.whosfanglobal.common.widget.FeedImageView;
import com.ixretor.whosfanglobal.common.write.CommentWriteActivity;
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager;
import com.ixretor.whosfanglobal.login.LoginActivity;

import java.util.ArrayList;

import databinding.FrgContentBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.LoginEvent;
import event.CommentEvent;

import dialog.AlertDialogBuilder;
import dialog.ChooserDialogBuilder;

import report.ReportHelper;

import share.ShareUtils;

import response.ApiResult;

/**
 * Serves as the positive-click listener for its own alert dialogs and as the click handler for
 * header views bound in bindContentHeader.
 */
public class CommentFragment extends AbstractItemListFragment<Comment, CommentViewHolder, FrgContentBinding>
   implements AlertDialogFragment.AlertDialogListener, View.OnClickListener {

   /**
    * Set only through setContent; loadNextPage, the menus and the counters dereference it, so it
    * must be non-null before any of them runs.
    */
   private ContentItem contentItem;
   /**
    * Stays null for video content because addHeaderView builds no header then, so updateCounters
    * does nothing for videos.
    */
   private View headerView;

   /**
    * Count of comments fetched so far, sent as the offset of the next request; reset to 0 on
    * setContent and onRefresh.
    */
   private int commentOffset;
   /**
    * Comment whose more button was last tapped; onPositiveClick reads it when the
    * "dlg_delete_comment" confirmation is accepted.
    */
   private Comment selectedComment;

   @Override
   protected ItemListAdapter<Comment, CommentViewHolder> createAdapter() {
      return new CommentListAdapter(this);
   }

   @Override
   protected void loadNextPage() {
      // The flag is cleared in onCommentsLoaded once the response has been handled.
      loading = true;
      showProgress();
      ServiceLocator.getService(LikeService.class)
         .loadComments(contentItem.getContentCode(), commentOffset, 10, loadCallback);
   }

   @Override
   public void onItemClickInternal(int index, final View view) {
      final Comment item = adapter.getItem(index);
      int id = view.getId();
      if (id == R.id.btn_more) {
         showCommentMenu(item);
         // Stored so that a later delete confirmation, which carries no comment of its own, knows
         // which comment to delete.
         selectedComment = item;
      } else if (id == R.id.btn_like) {
         // Liking and replying only need an account; sharing in onClick also requires user detail.
         if (V4AccountManager.INSTANCE.getAccountDto() == null) {
            showLoginDialog();
            return;
         }

         // likeYN of 1 means the user already likes the comment, so this tap removes the like; any
         // other value adds one.
         if (item.getLikeYN() == 1) {

            toggleLike(item, index, false);
         } else {
            toggleLike(item, index, true);
         }
      } else if (id == R.id.btn_reply) {
         if (V4AccountManager.INSTANCE.getAccountDto() == null) {
            showLoginDialog();
            return;
         }
         replyToComment(index, item);
      } else if (id == R.id.img_comment) {
         // The viewer receives a one-element list holding only this comment's image, opened at
         // position 0.
         ArrayList<ImageData> list = new ArrayList<>();
         list.add(adapter.getItem(index).getImageFile());
         startActivity(ImageViewerActivity.createIntent(getContext(), list, 0));
      }
   }

   void setContent(final ContentItem contentItem) {
      // A null item is ignored and leaves the current list and paging untouched.
      if (contentItem == null) return;
      this.contentItem = contentItem;
      if (adapter != null) {
         adapter.clear();
         adapter.notifyDataSetChanged();
      }
      // Resetting offset and limit before loadNextPage makes the first request start at offset 0.
      // addHeaderView runs after contentItem is assigned because it reads that field.
      commentOffset = 0;
      pageLimit = 0;
      addHeaderView();
      loadNextPage();
   }

   @Override
   public void onClick(View v) {
      int id = v.getId();
      if (id == R.id.btnShare) {
         // Sharing needs both an account and its user detail; if either is missing, the login
         // prompt is shown instead.
         if (V4AccountManager.INSTANCE.getAccountDto() == null
            || V4AccountManager.INSTANCE.getAccountDto().getUserDetail() == null) {
            showLoginDialog();
            return;
         }

         ShareUtils.share(this, contentItem);
      } else if (id == R.id.btnMore) {
         showContentMenu(contentItem);
      } else {
         // Ids not handled here are passed to the host only when the host is a DetailActivity;
         // otherwise the click is dropped.
         FragmentActivity activity = getActivity();
         if (activity instanceof DetailActivity) {
            ((DetailActivity) activity).onClick(v);
         }
      }
   }

   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View view = super.onCreateView(inflater, container, savedInstanceState);

      // The check keeps a recreated view from registering the same instance twice, which EventBus
      // rejects with an exception.
      if (!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }

      setEmptyText(R.string.empty_comment);

      return view;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Unregistration is tied to onDestroy rather than the view, so events can still arrive
      // between onDestroyView and onDestroy.
      EventBus.getDefault().unregister(this);
   }

   @Subscribe
   public void onEvent(LoginEvent event) {
      // Reloads after login so that like state and menus reflect the new account.
      onRefresh();
   }

   @Override
   public void onRefresh() {
      // Same reset as setContent, but the header is neither rebuilt nor rebound.
      commentOffset = 0;
      pageLimit = 0;
      if (adapter != null) {
         adapter.clear();
         adapter.notifyDataSetChanged();
      }
      loadNextPage();
   }

   void updateCounters() {
      if (headerView == null) return;
      // Each counter view is looked up and null-checked separately, so a header layout missing one
      // of them still updates the others.
      TextView playCount = headerView.findViewById(R.id.txtPlay);
      if (playCount != null) {
         playCount.setText(DateFormatUtils.formatCount(contentItem.getPlayCnt()));
      }
      TextView commentCount = headerView.findViewById(R.id.txtChat);
      if (commentCount != null) {
         commentCount.setText(DateFormatUtils.formatCount(contentItem.getCommentCnt()));
      }
      TextView favoriteCount = headerView.findViewById(R.id.txtFavorite);
      if (favoriteCount != null) {
         favoriteCount.setText(DateFormatUtils.formatCount(contentItem.getLikeCnt()));
      }
   }

   @Override
   public void onDismissed(Dialog dialog, String tag) {
      dialog.dismiss();
   }

   @Subscribe
   public void onEvent(CommentEvent event) {
      // A null comment means the change cannot be placed locally, so the whole list is reloaded.
      if (event.comment == null) {
         onRefresh();
         return;
      }

      // A top-level comment goes to the top. The comment count and pageLimit each grow by one so
      // the header and paging match the new total, while commentOffset is left unchanged.
      if (event.comment.getDepth() == 0) {
         adapter.insert(0, event.comment);
         adapter.notifyDataSetChanged();
         refreshEmptyState();

         contentItem.setCommentCnt(contentItem.getCommentCnt() + 1);
         pageLimit++;
         updateCounters();
      } else {
         // A reply goes right below its parent comment
         int i = event.comment.getParentAdapterPosition();
         // The position was recorded by replyToComment. It is only used while the row there still
         // holds the parent id, for example parent at 3 gives the reply at 4. A full reload
         // follows in every reply case.
         if (i >= 0 && i < adapter.getItemCount()) {
            if (adapter.getItem(i).getId() != event.comment.getParentId()) {
               onRefresh();
               return;
            }
            adapter.insert(++i, event.comment);
            adapter.notifyDataSetChanged();
         }
         onRefresh();
      }
   }

   private void addHeaderView() {
      // Only non-video content gets a header here.
      if (contentItem != null && contentItem.getContentType() != ContentType.VIDEO) {
         final LayoutInflater inflater = LayoutInflater.from(getContext());
         // Inflated against recyclerView for its layout params but not attached; the adapter
         // attaches it as a header row.
         headerView = inflater.inflate(R.layout.pnl_detail_img, recyclerView, false);
         bindContentHeader(headerView);

         headerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View view, final int left, final int top, final int right,
                                       final int bottom,
                                       final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
               // Pushes the empty-state text down by the header's height so it shows below the
               // header, e.g. top 0 and bottom 480 give a top padding of 480.
               empty.setPadding(0, bottom - top, 0, 0);
            }
         });

         adapter.addHeaderView(headerView);
      }
   }

   private void toggleLike(final Comment item, final int index, final boolean likeAdd) {
      showProgress();
      LikeService likeService = ServiceLocator.getService(LikeService.class);
      if (likeAdd) {
         // The callback carries the target state so that on success it can set likeYN and move the
         // count in the right direction.
         likeService.like(item.getContentId(), item.getId(), new LikeCallback(item, index, likeAdd));
      } else {
         likeService.unlike(item.getContentId(), item.getId(), new LikeCallback(item, index, likeAdd));
      }
   }

   private void replyToComment(final int index, @NonNull final Comment item) {
      if (getContext() == null || contentItem == null) return;
      // Records where the top-level parent sits in the adapter; the comment is passed to the write
      // screen, and the CommentEvent handler later reads this position to place the reply.
      item.setParentAdapterPosition(findParentPosition(index, item));
      startActivity(CommentWriteActivity.Companion.createIntent(
         getContext(),
         2,
         contentItem.getContentCode(),
         item));
   }

   private void reportComment(final Comment item) {
      // The request result is ignored through NoopCallback, and the toast appears at once whatever
      // the server answers.
      ServiceLocator.getService(LikeService.class)
         .reportComment(item.getContentId(), item.getId(), new NoopCallback<>());
      CommonUtils.showToastRes(getContext(), R.string.msg_report_comment_completed);
   }

   private void showReportDialog() {
      // The helper serves as both click listener and dismiss listener of the report dialog.
      final ReportHelper helper = new ReportHelper(contentItem.getContentCode(), requireContext());
      final AlertDialogFragment dialog = new AlertDialogBuilder()
         .setTitle(R.string.report)
         .setPositiveButton(R.string.ok)
         .setListener(helper)
         .setDismissListener(helper.getListener())
         .build();
      dialog.show(getChildFragmentManager(), "dlg_report");
   }

   private DataCallback<ApiResult<ItemList<Comment>>> loadCallback = new DataCallback<ApiResult<ItemList<Comment>>>() {
      @Override
      protected void onSuccess(@Nullable final ApiResult<ItemList<Comment>> data) {
         // A null or unsuccessful result is handled like an empty page: only the empty state is
         // refreshed.
         if (data == null || !data.isSuccess()) {
            onCommentsLoaded(null);
         } else {
            onCommentsLoaded(data.data);
         }
      }

      @Override
      protected void onError(@Nullable final Throwable error) {
         // A NetworkError or missing connectivity opens the error screen instead of the empty
         // state.
         if (error instanceof NetworkError || !NetworkUtils.isNetworkAvailable(getContext())) {
            CommonUtils.startErrorActivity(getActivity(), 2);
         } else {
            onCommentsLoaded(null);
         }
      }
   };

   private void onCommentsLoaded(ItemList<Comment> repliesList) {
      // Responses that arrive after the fragment is detached are dropped. In that case loading
      // stays true and the progress indicator is not hidden.
      if (!isAdded()) {
         return;
      }
      loading = false;
      hideProgress();
      final FragmentActivity activity = getActivity();
      if (activity instanceof DetailActivity) {
         ((DetailActivity) activity).updateCommentEnabled();
      }
      // With no list, offset and limit stay unchanged and only the empty state is updated.
      if (repliesList == null || repliesList.getItemList() == null) {
         refreshEmptyState();
         return;
      }

      // Example: a total of 25 with a first page of 10 gives pageLimit 25 and offset 10; the next
      // page adds 10 more for offset 20. The header's comment count is also set to the server
      // total.
      pageLimit = repliesList.getTotalCount();
      commentOffset += repliesList.getItemList().size();
      adapter.addItems(repliesList.getItemList());
      adapter.notifyDataSetChanged();
      refreshEmptyState();
      contentItem.setCommentCnt(pageLimit);
      updateCounters();
   }

   /**
    * Applies the like result to one comment and redraws the list whether the request succeeded or
    * failed.
    */
   class LikeCallback extends DataCallback<ApiResult<State>> {
      Comment comment;
      int position;
      boolean like;

      LikeCallback(Comment comment, int position, boolean like) {
         this.comment = comment;
         this.position = position;
         this.like = like;
      }

      private void refreshAdapter() {
         adapter.notifyDataSetChanged();
      }

      @Override
      protected void onSuccess(@Nullable final ApiResult<State> data) {
         if (data != null && data.isSuccess()) {
            comment.setLikeYN(like ? 1 : 0);
            int likeCount;
            if (like) {
               likeCount = comment.getLikeCount() + 1;
            } else {
               likeCount = comment.getLikeCount() - 1;
            }
            // Clamps at zero, e.g. an unlike on a count of 0 gives -1, which is stored as 0.
            if (likeCount < 0) {
               likeCount = 0;
            }
            comment.setLikeCount(likeCount);
         }
         // The adapter is redrawn even when the result is unsuccessful, so the row shows the
         // unchanged state again.
         refreshAdapter();
         hideProgress();
      }

      @Override
      protected void onError(@Nullable final Throwable error) {
         refreshAdapter();
         hideProgress();
      }
   }

   private void showCommentMenu(Comment item) {
      boolean isMine;
      final V4AccountManager accountManager = V4AccountManager.INSTANCE;
      // Ownership compares the author id with the account's userIdx parsed as an int; a
      // non-numeric userIdx makes Integer.parseInt throw NumberFormatException.
      if (accountManager.getAccountDto() == null || accountManager.getAccountDto().getUserDetail() == null
         || item.getAuthor() == null) {
         isMine = false;
      } else if (item.getAuthor().getId() == Integer.parseInt(accountManager.getAccountDto().getUserDetail().getUserIdx())) {
         isMine = true;
      } else {
         isMine = false;
      }

      ArrayList<BottomChooserDialogFragment.ChooserItem> list = new ArrayList<>();
      // The menu holds one entry: item id 1 for delete on the user's own comments, id 0 for report
      // on anyone else's. CommentChooserListener switches on these ids.
      if (isMine) {
         list.add(new BottomChooserDialogFragment.ChooserItem(1, 0, getString(R.string.delete)));
         final BottomChooserDialogFragment fragment = new ChooserDialogBuilder()
            .setTitle(R.string.delete)
            .setItems(list)
            .setListener(new CommentChooserListener(item))
            .build();
         fragment.show(getChildFragmentManager(), "dlg_more");
      } else {
         list.add(new BottomChooserDialogFragment.ChooserItem(0, 0, getString(R.string.report)));
         final BottomChooserDialogFragment fragment = new ChooserDialogBuilder()
            .setTitle(R.string.report)
            .setItems(list)
            .setListener(new CommentChooserListener(item))
            .build();
         fragment.show(getChildFragmentManager(), "dlg_more");
      }
   }

   private void showDeleteDialog(FragmentManager fmgr, ContentItem contentItem, String tag) {
      Bundle bundle = new Bundle();
      // The content item goes into the dialog arguments under "content_item", and the confirmation
      // comes back through onPositiveClick by tag.
      bundle.putParcelable("content_item", contentItem);
      AlertDialogFragment dialog = new AlertDialogBuilder()
         .setMessage(R.string.msg_confirm_delete)
         .setPositiveButton(R.string.ok)
         .setArguments(bundle)
         .build();
      dialog.show(fmgr, tag);
   }

   private void showContentMenu(ContentItem item) {
      boolean isMine;
      final V4AccountManager accountManager = V4AccountManager.INSTANCE;
      // Same ownership test as showCommentMenu, applied to the content's author.
      if (accountManager.getAccountDto() == null || accountManager.getAccountDto().getUserDetail() == null
         || item.getAuthor() == null) {
         isMine = false;
      } else if (item.getAuthor().getId() == Integer.parseInt(accountManager.getAccountDto().getUserDetail().getUserIdx())) {
         isMine = true;
      } else {
         isMine = false;
      }

      ArrayList<BottomChooserDialogFragment.ChooserItem> list = new ArrayList<>();
      // Uses the same id scheme as the comment menu (1 delete, 0 report), but
      // ContentChooserListener routes the choice to content actions.
      if (isMine) {
         list.add(new BottomChooserDialogFragment.ChooserItem(1, 0, getString(R.string.delete)));
         final BottomChooserDialogFragment fragment = new ChooserDialogBuilder()
            .setTitle(R.string.delete)
            .setItems(list)
            .setListener(new ContentChooserListener(getChildFragmentManager(), contentItem))
            .build();
         fragment.show(getChildFragmentManager(), "dlg_more");
      } else {
         list.add(new BottomChooserDialogFragment.ChooserItem(0, 0, getString(R.string.report)));
         final BottomChooserDialogFragment fragment = new ChooserDialogBuilder()
            .setTitle(R.string.report)
            .setItems(list)
            .setListener(new ContentChooserListener(getChildFragmentManager(), contentItem))
            .build();
         fragment.show(getChildFragmentManager(), "dlg_more");
      }
   }

   private class CommentChooserListener implements BottomChooserDialogFragment.ChooserListener {
      private Comment comment;

      CommentChooserListener(Comment comment) {
         this.comment = comment;
      }

      @Override
      public void onItemChosen(BottomChooserDialogFragment.ChooserItem item, final String tag) {
         // Id 0 reports at once. Id 1 only asks for confirmation, and the comment deleted
         // afterwards is selectedComment, not this listener's field.
         switch (item.itemId) {
            case 0:
               reportComment(comment);
               break;
            case 1:
               showDeleteDialog(getChildFragmentManager(), contentItem, "dlg_delete_comment");
               break;
         }
      }
   }

   private class ContentChooserListener implements BottomChooserDialogFragment.ChooserListener {
      private FragmentManager manager;
      private ContentItem item;

      ContentChooserListener(FragmentManager manager, ContentItem item) {
         this.manager = manager;
         this.item = item;
      }

      @Override
      public void onItemChosen(BottomChooserDialogFragment.ChooserItem item, final String tag) {
         // Id 0 opens the report dialog; id 1 asks to confirm deleting the whole content under tag
         // "dlg_delete".
         switch (item.itemId) {
            case 0:
               showReportDialog();
               break;
            case 1:
               showDeleteDialog(manager, this.item, "dlg_delete");
               break;
         }
      }
   }

   private void showLoginDialog() {
      AlertDialogFragment dialog = new AlertDialogBuilder()
         .setMessage(R.string.msg_login_required)
         .setPositiveButton(R.string.ok)
         .build();
      // Tag "dlg_login" makes onPositiveClick open the login screen.
      dialog.show(getChildFragmentManager(), "dlg_login");
   }

   @Override
   public void onPositiveClick(final Dialog dialog, final String tag, @Nullable final Bundle args) {
      // Tags are compared without case. Any other tag only dismisses the dialog.
      if ("dlg_login".equalsIgnoreCase(tag)) {
         startActivity(LoginActivity.Companion.createIntent(getContext()));
      } else if ("dlg_delete".equalsIgnoreCase(tag)) {
         deleteContent();
      } else if ("dlg_delete_comment".equalsIgnoreCase(tag)) {
         deleteComment(selectedComment);
      }
      dialog.dismiss();
   }

   private void deleteComment(Comment comment) {
      showProgress();
      ServiceLocator.getService(LikeService.class)
         .deleteComment(comment.getContentId(), comment.getId(), new DataCallback<ApiResult<State>>() {
            @Override
            protected void onSuccess(@Nullable ApiResult<State> data) {
               hideProgress();
               // Success reloads the whole list without checking data.isSuccess; an error only
               // hides progress and leaves the list as it was.
               onRefresh();
            }

            @Override
            protected void onError(@Nullable Throwable error) {
               hideProgress();
            }
         });
   }

   private void deleteContent() {
      showProgress();
      ServiceLocator.getService(LikeService.class)
         .deleteContent(contentItem.getContentCode(), new DataCallback<ApiResult<State>>() {

            @Override
            protected void onSuccess(@Nullable final ApiResult<State> data) {
               // Skips all UI work if the fragment was detached before the response arrived.
               if (!isAdded()) {
                  return;
               }
               hideProgress();

               if (data != null && data.isSuccess()) {
                  // The cast requires the host to be a DetailActivity; any other host would throw
                  // ClassCastException here.
                  DetailActivity activity = (DetailActivity) getActivity();
                  if (activity != null) {
                     activity.markDeleted();
                  }
               } else {
                  CommonUtils.showToastRes(getContext(), R.string.msg_failed);
               }
            }

            @Override
            protected void onError(@Nullable Throwable error) {
               hideProgress();
               CommonUtils.showToastRes(getContext(), R.string.msg_failed);
            }
         });
   }

   @Override
   protected boolean isRefreshEnabled() {
      // Returns false, so the base class's refresh control is turned off for this list.
      return false;
   }

   @Override
   protected int getSpanCount() {
      // A single span lays the comments out in one column.
      return 1;
   }

   // Walks back from a reply to its top-level parent comment
   private int findParentPosition(final int index, final Comment reply) {
      // Only replies, with a positive parentId and depth, are searched; a top-level comment
      // returns its own index.
      if (reply.getParentId() > 0 && reply.getDepth() > 0) {
         int i = index;
         // Scans backward from the reply, e.g. a reply at 5 with its parent at 2 returns 2. If no
         // parent is found, the loop ends at -1 and that is returned, so the later CommentEvent
         // bounds check skips the local insert.
         for (; i < adapter.getItemCount() && i >= 0; --i) {
            final Comment parent = adapter.getItem(i);
            if (parent.getDepth() == 0 && parent.getId() == reply.getParentId()) {
               return i;
            }
         }
         return i;
      }
      return index;
   }

   private void bindContentHeader(View header) {
      Context context = getContext();
      // Without a context the header stays unbound.
      if (context == null) return;
      final Resources resources = context.getResources();
      final RequestManager glideRequest = Glide.with(this);
      final LayoutInflater inflater = LayoutInflater.from(context);

      final int width = resources.getDisplayMetrics().widthPixels;

      final TextView title = header.findViewById(R.id.txtTitle);
      int padding;

      boolean hasImageList = contentItem.getImageList() != null && contentItem.getImageList().size() > 0;
      boolean hasCrawlingData = contentItem.getCrawlingData() != null;
      // Text-only content (no images, no crawling data) gets its own paddings, a 15sp sans-serif
      // title and a 100dp minimum height; otherwise a 17sp title is used.
      if (!hasImageList && !hasCrawlingData) {
         padding = getResources().getDimensionPixelSize(R.dimen.content_text_only_padding_top);
         int paddingStart = getResources().getDimensionPixelSize(R.dimen.content_text_only_padding_left);
         int paddingEnd = getResources().getDimensionPixelSize(R.dimen.content_text_only_padding_right);
         int paddingBottom = getResources().getDimensionPixelSize(R.dimen.content_text_only_padding_bottom);
         title.setTypeface(Typeface.SANS_SERIF);
         title.setPadding(paddingStart, padding, paddingEnd, paddingBottom);
         title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
         title.setMinHeight(DisplayUtil.dpToPx(resources, 100));
      } else {
         padding = getResources().getDimensionPixelSize(R.dimen.content_text_padding_top);
         int paddingStart = getResources().getDimensionPixelSize(R.dimen.content_text_padding_left);
         int paddingEnd = getResources().getDimensionPixelSize(R.dimen.content_text_padding_right);
         int paddingBottom = getResources().getDimensionPixelSize(R.dimen.content_text_padding_bottom);
         title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
         title.setPadding(paddingStart, padding, paddingEnd, paddingBottom);
      }

      // The padding variable is reused as the 2dp top margin between stacked images.
      padding = DisplayUtil.dpToPx(getResources(), 2);

      final ViewGroup group = header.findViewById(R.id.pnl_img_parent);

      int index = 0;

      if (hasImageList) {
         group.setVisibility(View.VISIBLE);
         for (final ImageData imageData : contentItem.getImageList()) {
            // Images without a positive width and height are skipped and take no index, so tags
            // count only the images actually shown.
            if (imageData.getWidth() == null || imageData.getHeight() == null
               || imageData.getWidth() <= 0 || imageData.getHeight() <= 0) continue;
            // The height-to-width ratio keeps the aspect while the width is capped at the screen,
            // e.g. a 2000x1000 image on a 1080px screen gives ratio 0.5, width 1080, height 540.
            final float ratio = (float) imageData.getHeight() / (float) imageData.getWidth();
            final int newWidth = Math.min(imageData.getWidth(), width);
            final int newHeight = (int) (newWidth * ratio);

            final FeedImageView view = new FeedImageView(context);
            view.setHeightRatio(ratio);
            // The tag is this image's position among the shown images and is passed to
            // DetailActivity.onImageClick.
            view.setTag(index++);
            view.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  FragmentActivity activity = getActivity();
                  if (activity instanceof DetailActivity) {
                     ((DetailActivity) activity).onImageClick(v, (Integer) view.getTag());
                  }
               }
            });
            glideRequest.load(imageData.getImageUrl()).override(newWidth, newHeight).into(view.getImageView());
            final LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            p.topMargin = padding;
            group.addView(view, p);
         }
      } else {
         group.setVisibility(View.GONE);
      }

      // An anonymous holder binds the shared feed layout parts of the header and sends their
      // clicks to this fragment's onClick.
      FeedBaseViewHolder holder = new FeedBaseViewHolder(header) {
         @Override
         public void onClick(final View v) {
            CommentFragment.this.onClick(v);
         }
      };
      holder.setData(contentItem, resources, inflater, glideRequest);
   }
}
