/*
 * Shows one event's detail page with its comment list, and lets the user enter the event and
 * manage comments. After the view is created, loadEventDetail fetches the event; onLoadComplete
 * then fills the header, picks which entry fields and buttons are shown and enabled from the event
 * state and flags, and, when the event has comments, resets paging and calls loadData, whose
 * callback appends each page to the adapter and advances offset. Entry, comment deletion and likes
 * each call ContentService with a callback that hides the progress indicator and routes the
 * outcome to a handler. eventData, nation, commentOrder, offset and comment are shared between
 * these steps, and the enter button and comment row handlers read eventData, which only
 * onLoadComplete sets.
 */
package com.ixretor.whosfanglobal.presentation.vote.event;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.core.common.BaseActivity;
import com.ixretor.whosfanglobal.core.common.IToolbarComposer;
import com.ixretor.whosfanglobal.core.common.RecyclerViewAdapter;
import com.ixretor.whosfanglobal.core.common.content.AbstractItemListFragment;
import com.ixretor.whosfanglobal.core.common.detail.CommentViewHolder;
import com.ixretor.whosfanglobal.core.common.detail.ImageViewerActivity;
import com.ixretor.whosfanglobal.core.common.dialog.builder.AlertDialogBuilder;
import com.ixretor.whosfanglobal.core.common.dialog.builder.BottomChooserDialogBuilder;
import com.ixretor.whosfanglobal.core.common.dialog.fragment.AlertDialogFragment;
import com.ixretor.whosfanglobal.core.common.dialog.fragment.BottomChooserDialogFragment;
import com.ixretor.whosfanglobal.core.common.eventbus.CommentWriteEvent;
import com.ixretor.whosfanglobal.core.common.eventbus.RefreshEvent;
import com.ixretor.whosfanglobal.core.common.util.CommonUtils;
import com.ixretor.whosfanglobal.core.common.util.FormatUtils;
import com.ixretor.whosfanglobal.core.common.util.NetworkUtils;
import com.ixretor.whosfanglobal.core.common.util.StringUtils;
import com.ixretor.whosfanglobal.core.common.widget.DynamicHeightImageView;
import com.ixretor.whosfanglobal.core.common.widget.WFToolbar;
import com.ixretor.whosfanglobal.core.common.write.CommentWriteActivity;
import com.ixretor.whosfanglobal.core.share.ActionUtils;
import com.ixretor.whosfanglobal.data.api.data.ItemList;
import com.ixretor.whosfanglobal.data.api.data.State;
import com.ixretor.whosfanglobal.data.api.data.content.Comment;
import com.ixretor.whosfanglobal.data.api.data.content.ImageData;
import com.ixretor.whosfanglobal.data.api.data.event.EventData;
import com.ixretor.whosfanglobal.data.api.data.event.EventInfo;
import com.ixretor.whosfanglobal.data.api.lambda.ApiServiceManager;
import com.ixretor.whosfanglobal.data.api.lambda.ContentService;
import com.ixretor.whosfanglobal.data.api.lambda.DefaultCallback;
import com.ixretor.whosfanglobal.data.api.lambda.NetworkError;
import com.ixretor.whosfanglobal.data.api.response.BaseResponse;
import com.ixretor.whosfanglobal.databinding.FrgEventDetailBinding;
import com.ixretor.whosfanglobal.domain.global.WFConstants;
import com.ixretor.whosfanglobal.domain.global.usermanager.V4AccountManager;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 이벤트 상세
 *
 */
public class EventDetailFragment extends AbstractItemListFragment<Comment, CommentViewHolder, FrgEventDetailBinding>
        implements IToolbarComposer, WFToolbar.OnMenuItemClickListener,
        View.OnClickListener,
        AlertDialogFragment.OnAlertDialogListener {
    public static final String TAG = "EventDetailFragment";
    /**
     * Argument key read in onCreate; when the arguments bundle is missing, eventId keeps its
     * default of 0.
     */
    public static final String ARG_EVENT_ID = "event_id";

    /**
     * Page size passed to each comment request; offset grows by the number of comments actually
     * returned, not by this constant.
     */
    private static final int LIMIT = 25;
    /**
     * Tags for the child dialogs, used when each dialog is shown; onOk compares the tag it
     * receives with TAG_DLG_DELETE_COMMENT.
     */
    private static final String TAG_DLG_MORE = "dlg_more";
    private static final String TAG_DLG_SORT_COMMENT = "dlg_sort_comment";
    private static final String TAG_DLG_DELETE_COMMENT = "dlg_delete_comment";
    private static final int ID_REPORT = 0;
    /**
     * Id of the single option in the comment menu; the chooser callback does not inspect the id
     * and opens the delete confirmation for any choice.
     */
    private static final int ID_DELETE = 1;
    /**
     * Order values sent as the first argument of getEventComments; the sort chooser maps item id 0
     * to "new" and any other id to "like_count".
     */
    private static final String COMMENT_ORDER_TYPE_NEW = "new";
    private static final String COMMENT_ORDER_TYPE_LIKECNT = "like_count";
    private static final String TAG_DLG_NATION = "dlg_select_nation";

    // -------------------------------------------------------------------------------------------
    // Butterknife
    // -------------------------------------------------------------------------------------------
    @BindView
    Button btnEnter;
    @BindView
    FloatingActionButton btnCommentFloating;
    @BindView
    View btnComment;

    // -------------------------------------------------------------------------------------------
    // Binding
    // -------------------------------------------------------------------------------------------
    static class HeaderViewBinding {
        @BindView
        DynamicHeightImageView imgThumbnail;
        @BindView
        TextView txtState;
        /**
         * Rows whose visibility onLoadComplete sets from the event's checkNation, checkEmail and
         * checkPhone flags; onEventEnterClick validates a field only while its row is visible.
         */
        @BindView
        LinearLayout layoutNation, layoutEmail, layoutPhone;
        /**
         * These are TextViews; etNation gets its text only from setSelectedNation or the nation
         * chooser, while etEmail and etPhone can be prefilled from the account or a previous
         * entry.
         */
        @BindView
        TextView etNation, etEmail, etPhone;
        /**
         * Container of the entry form; in onEventEnterClick its visibility decides whether the
         * form is validated and submitted or the event link is opened.
         */
        @BindView
        LinearLayout layoutPrivacyInfo;
        @BindView
        TextView txtNickname;
        @BindView
        TextView txtNationTitle, txtEmailTitle, txtPhoneTitle;
        @BindView
        TextView txtEvent, txtPrivacy;
        /**
         * cbPrivacy is the consent that must be checked before a form entry is sent; cbPrivacyView
         * only toggles showing the terms text in txtPrivacy.
         */
        @BindView
        CheckBox cbPrivacy, cbPrivacyView;
        @BindView
        View viewDivider;
        /**
         * Sort row for comments, shown only when the comment total is above zero.
         */
        @BindView
        View layoutSort;
        @BindView
        TextView txtSort;
        /**
         * Divider above the comments, visible only when the event allows comments.
         */
        @BindView
        View commentDivider;

        HeaderViewBinding() {
        }
    }

    /**
     * Holder for the header views, created and filled by ButterKnife.bind in onCreateView; every
     * header access elsewhere goes through it, so it must exist before onLoadComplete or any click
     * handler runs.
     */
    private HeaderViewBinding headerViewBinding;

    // -------------------------------------------------------------------------------------------
    // Variables
    // -------------------------------------------------------------------------------------------
    private RequestManager glide;

    /**
     * Event id from the arguments; sent with every request made by this screen.
     */
    private int eventId;
    /**
     * Latest event from the detail response; null until onLoadComplete has run at least once.
     */
    private EventData eventData;
    /**
     * Country code sent on entry; it starts empty and is set only by setSelectedNation or the
     * nation chooser, so it stays empty if the device country is not listed and the user picks
     * nothing.
     */
    private String nation = "";
    /**
     * Comment order used by loadData; only the sort chooser changes it, and each change reloads
     * from the first page.
     */
    private String commentOrder = COMMENT_ORDER_TYPE_NEW;
    /**
     * Comment picked in the more menu, kept here so that onOk can delete it after the confirmation
     * dialog reports back.
     */
    private Comment comment;
    /**
     * Number of comments loaded so far, used as the paging offset of the next request;
     * refreshComment resets it to 0.
     */
    private int offset = 0;

    public EventDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            eventId = args.getInt(ARG_EVENT_ID);
        }
        // Registration here is paired with unregistering in onDestroy, so CommentWriteEvent and
        // RefreshEvent reach this fragment from onCreate until onDestroy.
        EventBus.getDefault().register(this);
        // Glide manager tied to this fragment's lifecycle; onLoadComplete uses it for the header
        // thumbnail.
        glide = Glide.with(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class builds the layout from getLayoutId; adapter is used right below, so it
        // must already be available when this call returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        headerViewBinding = new HeaderViewBinding();
        // attachToRoot is false because the header is handed to the adapter rather than added to
        // the container.
        View headerView = inflater.inflate(R.layout.pnl_event_detail_header, container, false);
        adapter.setHeaderView(headerView);
        // Binding right after inflating makes every header field non-null for the rest of this
        // method and for later callbacks.
        ButterKnife.bind(headerViewBinding, headerView);

        // Event
        headerViewBinding.layoutPrivacyInfo.setVisibility(View.GONE);

        // Color for the required marker appended to each title below.
        int pointColor = getResources().getColor(R.color.point_darker);

        // 국적
        {
            String title = getString(R.string.select_nation);
            SpannableStringBuilder nationTitle = new SpannableStringBuilder(title);
            // Appends " *" in bold point color, so each of the four labels reads as a required
            // field.
            StringUtils.appendWithColorBold(nationTitle, " *", pointColor);
            headerViewBinding.txtNationTitle.setText(nationTitle);
        }

        // 이메일
        {
            String title = getString(R.string.email_address);
            SpannableStringBuilder emailTitle = new SpannableStringBuilder(title);
            StringUtils.appendWithColorBold(emailTitle, " *", pointColor);
            headerViewBinding.txtEmailTitle.setText(emailTitle);
        }

        // 전화번호
        {
            String title = getString(R.string.phonenum_input);
            SpannableStringBuilder phoneTitle = new SpannableStringBuilder(title);
            StringUtils.appendWithColorBold(phoneTitle, " *", pointColor);
            headerViewBinding.txtPhoneTitle.setText(phoneTitle);
        }

        // 개인정보 사용 동의
        {
            String title = getString(R.string.privacy_info_agree);
            SpannableStringBuilder privacy = new SpannableStringBuilder(title);
            StringUtils.appendWithColorBold(privacy, " *", pointColor);
            headerViewBinding.cbPrivacy.setText(privacy);
        }

        // Both checkboxes share one listener, which acts only on cbPrivacyView; the state of
        // cbPrivacy is read only when the enter button is pressed.
        headerViewBinding.cbPrivacy.setOnCheckedChangeListener(onCheckedChangeListener);
        headerViewBinding.cbPrivacyView.setOnCheckedChangeListener(onCheckedChangeListener);

        // The nation field opens the country chooser through onClick instead of taking typed text.
        headerViewBinding.etNation.setOnClickListener(this);

        // 댓글 정렬
        headerViewBinding.layoutSort.setOnClickListener(this);

        // 사용자 정보
        if (V4AccountManager.INSTANCE.getAccount() != null && V4AccountManager.INSTANCE.getAccount().getUserDetail() != null) {
            // Nickname and email are prefilled only when an account with user details exists; the
            // email is set only when it is non-null, otherwise the field keeps its layout text.
            String nickname = V4AccountManager.INSTANCE
                    .getAccount().getUserDetail().getNickname();
            headerViewBinding.txtNickname.setText(FormatUtils.replaceFromApos(nickname));
            if (V4AccountManager.INSTANCE.getAccount().getUserDetail().getEmail() != null) {
                headerViewBinding.etEmail.setText(V4AccountManager.INSTANCE.getAccount().getUserDetail().getEmail());
            }
        }

        // Preselects the device's country: if the locale's country code, for example "KR", matches
        // a COUNTRY_CODE_LIST entry, its display name is shown and nation is set; otherwise
        // nothing changes.
        setSelectedNation(Locale.getDefault().getCountry());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The detail load starts only once the view exists, because its callback writes to the
        // header views and the buttons.
        loadEventDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected long getClickTerm() {
        return 500; // 0.5 Sec
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_event_detail;
    }

    @Override
    public void initToolbar(WFToolbar toolbar) {
        toolbar.setDisplayShowBackEnabled(true);
        toolbar.setDisplayShowTitleEnabled(true);
        toolbar.setDisplayShowLogoEnabled(false);
        // Share button whose id R.id.ab_share is handled in onMenuItemClick.
        toolbar.addImageActionButton(R.drawable.btn_share, R.id.ab_share);

        toolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public void onMenuItemClick(int itemId) {
        if (itemId == R.id.ab_back) {
            CommonUtils.finishActivity(this);
        } else if (itemId == R.id.ab_share) {
            // Sharing needs loaded event data, so the share button does nothing until a detail
            // response has arrived.
            if (eventData == null)
                return;

            ActionUtils.showShareDialog(this, eventData);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only the nation field and the sort row are registered with this listener.
        if (id == R.id.et_nation) {
            onSelectNationClick();
        } else if (id == R.id.layout_sort) {
            onCommentSortClick();
        }
    }

    @Override
    protected int getColumnCount() {
        return 1;
    }

    @Override
    protected boolean isSwipeRefreshable() {
        return true;
    }

    @Override
    protected RecyclerViewAdapter<Comment, CommentViewHolder> createAdapter() {
        // Comment rows are bound by EventCommentListAdapter, which gets this fragment passed in.
        return new EventCommentListAdapter(this);
    }

    @Subscribe
    public void onEvent(CommentWriteEvent event) {
        // Only top-level comments (depth 0) are inserted, at the head of the list; comments of any
        // other depth are ignored here.
        if (event.c.getDepth() == 0) {
            adapter.add(0, event.c);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        // The list is cleared before reloading so old rows are not mixed with new ones;
        // onLoadComplete then reloads comments if the count is positive.
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        loadEventDetail();
    }

    @Override
    protected void loadData() {
        // isLoading stays true until commentCallback.onResponse clears it.
        isLoading = true;
        showProgress();
        ContentService service = ApiServiceManager.Companion.getInstance().getService(ContentService.class);
        // Requests LIMIT comments starting at offset in the current commentOrder; the page arrives
        // in commentCallback.
        service.getEventComments(commentOrder, eventId, offset, LIMIT,
                commentCallback);
    }

    @Override
    public void onListItemClick(int position, View v) {
        Comment c = adapter.getItem(position);
        // A position that does not map to a comment is ignored.
        if (c == null)
            return;

        int id = v.getId();
        // The more menu and the like toggle react only while the event is running (state 1); in
        // any other state the tap is ignored.
        if (id == R.id.btn_more) {
            if (eventData.state != 1)
                return;

            showCommentMoreDialog(c);
        } else if (id == R.id.btn_like) {
            if (eventData.state != 1)
                return;

            if (V4AccountManager.INSTANCE.getAccount() == null)
                return;

            // Toggle: a comment with likeYN 1 is unliked, and any other value sends a like.
            if (c.getLikeYN() == 1) {
                likeComment(c, position, false);
            } else {
                likeComment(c, position, true);
            }
        } else if (id == R.id.img_comment) {
            // The viewer gets a one-item list holding this comment's image, opened at index 0.
            ArrayList<ImageData> images = new ArrayList<>();
            images.add(adapter.getItem(position).getImageFile());

            startActivity(ImageViewerActivity.createIntent(getContext(), images, 0));
        }
    }

    @OnClick
    void onCommentClick() {
        Context context = getContext();
        if (context == null)
            return;

        // Opens the comment editor for this event; a top-level comment posted afterwards as a
        // CommentWriteEvent is inserted by onEvent.
        startActivity(CommentWriteActivity.Companion.createIntent(context, 1, eventId, null));
    }

    @Override
    public void onCancel(Dialog dialog, String tag) {
        dialog.dismiss();
    }

    @Override
    public void onOk(Dialog dialog, String tag, @Nullable Bundle extras) {
        // Only the delete confirmation has a follow-up: it deletes the comment stored by
        // showCommentMoreDialog. Every dialog is dismissed afterwards.
        if (TAG_DLG_DELETE_COMMENT.equalsIgnoreCase(tag)) {
            deleteComment(comment);
        }

        dialog.dismiss();
    }

    @OnClick
    void onEventEnterClick() {
        // With the form shown, checks run in the order nation, email, phone, consent, and the
        // first failing check shows its toast and stops the entry.
        if (headerViewBinding.layoutPrivacyInfo.getVisibility() == View.VISIBLE) { // 입력 가능
            // Fields in hidden rows are skipped; for example, with checkPhone 0 an empty phone
            // still passes.
            if (headerViewBinding.layoutNation.getVisibility() == View.VISIBLE
                    && "".equals(headerViewBinding.etNation.getText().toString())) { // 국적
                CommonUtils.showToast(getContext(), R.string.msg_not_set_nation);
                return;
            }
            if (headerViewBinding.layoutEmail.getVisibility() == View.VISIBLE) { // 이메일
                if ("".equals(headerViewBinding.etEmail.getText().toString())) {
                    CommonUtils.showToast(getContext(), R.string.msg_not_set_email);
                    return;
                } else {
                    // A non-empty email must also pass FormatUtils.isValidEmail before the entry
                    // is sent.
                    if (!FormatUtils.isValidEmail(headerViewBinding.etEmail.getText().toString())) {
                        CommonUtils.showToast(getContext(), R.string.msg_error_email);
                        return;
                    }
                }
            }
            if (headerViewBinding.layoutPhone.getVisibility() == View.VISIBLE
                    && "".equals(headerViewBinding.etPhone.getText().toString())) { // 전화번호
                CommonUtils.showToast(getContext(), R.string.msg_not_set_phone);
                return;
            }
            if (!headerViewBinding.cbPrivacy.isChecked()) { // 개인정보동의
                CommonUtils.showToast(getContext(), R.string.msg_not_set_privacy);
                return;
            }

            // 참여하기
            showProgress();

            ContentService service = ApiServiceManager.Companion.getInstance().getService(ContentService.class);
            // Email and phone are sent as currently shown even when their rows are hidden; nation
            // is the stored code, not the display text of the field.
            service.goEnterEvent(String.valueOf(eventId),
                    headerViewBinding.etEmail.getText().toString(),
                    headerViewBinding.etPhone.getText().toString(),
                    nation, eventEnterCallback);
        } else { // 외부 연결
            // Without the form, a set link opens the web page instead of entering; with no link,
            // the entry is sent at once with empty email, phone and nation.
            if (!StringUtils.isEmpty(eventData.linkUrl)) { // 연결 URL 이 있을 경우에만 링크
                CommonUtils.openWeb(getContext(), eventData.linkUrl);
            } else {
                //개인정보 미노출 - 참여하기를 눌렀을때 바로 참여 처리하고 완료됨.
                showProgress();
                ContentService service = ApiServiceManager.Companion.getInstance().getService(ContentService.class);
                service.goEnterEvent(String.valueOf(eventId),"","","",eventEnterCallback);
            }
        }
    }

    private void showCommentMoreDialog(Comment cmt) {
        // 댓글을 작성한 사람이 자신일 경우, 삭제 가능
        this.comment = cmt;
        // Own comment when the author id equals the account's userIdx parsed as an int, for
        // example userIdx "42" matching author id 42; a missing account, user detail, userIdx or
        // author makes it false.
        boolean isMine = V4AccountManager.INSTANCE.getAccount() != null && V4AccountManager.INSTANCE.getAccount().getUserDetail() != null && V4AccountManager.INSTANCE.getAccount().getUserDetail().getUserIdx() != null && cmt.getAuthor() != null
                && cmt.getAuthor().getId() == Integer
                .parseInt(V4AccountManager.INSTANCE.getAccount().getUserDetail().getUserIdx());

        ArrayList<BottomChooserDialogFragment.ChooserItem> optionList = new ArrayList<>();
        // Only the author gets a menu; for other users the method returns without showing
        // anything.
        if (isMine) {
            optionList.add(new BottomChooserDialogFragment.ChooserItem(ID_DELETE, 0, getString(R.string.delete)));
        } else {
            return;
        }

        final BottomChooserDialogFragment dlg;
        dlg = new BottomChooserDialogBuilder().setTitleResId(R.string.delete).setItemList(optionList)
                .build();

        dlg.setOnChooseListener(new BottomChooserDialogFragment.OnChooseListener<BottomChooserDialogFragment.ChooserItem>() {
            @Override
            public void onChoose(BottomChooserDialogFragment.ChooserItem item, String extra) {
                // The confirmation reports back through onOk with the tag TAG_DLG_DELETE_COMMENT.
                showConfirmDeleteDialog(getChildFragmentManager(), TAG_DLG_DELETE_COMMENT);
            }
        });

        dlg.show(getChildFragmentManager(), TAG_DLG_MORE);
    }

    private void showConfirmDeleteDialog(FragmentManager fm, String tag) {
        // The extras bundle stays empty; onOk does not read it.
        Bundle extras = new Bundle();

        AlertDialogFragment dialog = new AlertDialogBuilder()
                .setContentsResId(R.string.msg_confirm_delete)
                .setPositiveButton(R.string.ok).setBundle(extras).build();

        dialog.show(fm, tag);
    }

    private void onCommentSortClick() {
        final ArrayList<BottomChooserDialogFragment.ChooserItem> optionList = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.event_sort);
        // Items get ids 0 and 1 for the first two titles of event_sort; onChoose maps id 0 to
        // newest and any other id to like count.
        optionList.add(new BottomChooserDialogFragment.ChooserItem(0, 0, titles[0]));
        optionList.add(new BottomChooserDialogFragment.ChooserItem(1, 0, titles[1]));

        final BottomChooserDialogFragment dlg;
        dlg = new BottomChooserDialogBuilder().setTitleResId(R.string.sort).setItemList(optionList)
                .build();

        dlg.setOnChooseListener(new BottomChooserDialogFragment.OnChooseListener<BottomChooserDialogFragment.ChooserItem>() {
            @Override
            public void onChoose(BottomChooserDialogFragment.ChooserItem item, String extra) {
                // The header label takes the chosen title before the list is reloaded in the new
                // order.
                headerViewBinding.txtSort.setText(item.title);
                if (item.id == 0) {
                    commentOrder = COMMENT_ORDER_TYPE_NEW;
                } else {
                    commentOrder = COMMENT_ORDER_TYPE_LIKECNT;
                }
                refreshComment();
            }
        });
        dlg.show(getChildFragmentManager(), TAG_DLG_SORT_COMMENT);
    }

    private void refreshComment() {
        // Resetting offset and totalCount and then clearing the adapter makes the next loadData
        // fetch the first page; for example, after two full pages offset drops from 50 back to 0.
        offset = 0;
        totalCount = 0;

        adapter.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void onSelectNationClick() {
        final ArrayList<BottomChooserDialogFragment.ChooserItem> optionList = new ArrayList<>();
        // Chooser ids are list indices; each title is the country's display name in the default
        // locale, built from a Locale that has only the country set, and the code goes along with
        // the item.
        for (int i = 0; i < WFConstants.COUNTRY_CODE_LIST.length; i++) {
            String code = WFConstants.COUNTRY_CODE_LIST[i];
            Locale locale = new Locale("", code);
            optionList.add(new BottomChooserDialogFragment.ChooserItem(i, 0, locale.getDisplayCountry(), code));
        }

        final BottomChooserDialogFragment dlg;
        dlg = new BottomChooserDialogBuilder().setTitleResId(R.string.select_nation).setItemList(optionList)
                .build();

        dlg.setOnChooseListener(new BottomChooserDialogFragment.OnChooseListener<BottomChooserDialogFragment.ChooserItem>() {
            @Override
            public void onChoose(BottomChooserDialogFragment.ChooserItem item, String extra) {
                // The dialog is closed explicitly, and the shown name and the nation code are
                // updated together so they stay in step.
                dlg.dismiss();
                headerViewBinding.etNation.setText(item.title);
                nation = item.nation;
            }
        });
        dlg.show(getChildFragmentManager(), TAG_DLG_NATION);
    }

    private void setSelectedNation(String countryCode) {
        // An empty code keeps the current selection.
        if (StringUtils.isEmpty(countryCode)) {
            return;
        }

        // Matching ignores case, and nation stores the list entry rather than the argument as
        // passed; an unlisted code leaves the field and nation unchanged.
        for (String code : WFConstants.COUNTRY_CODE_LIST) {
            if (code.equalsIgnoreCase(countryCode)) {
                Locale locale = new Locale("", code);
                headerViewBinding.etNation.setText(locale.getDisplayCountry());
                nation = code;
                return;
            }
        }
    }

    private void loadEventDetail() {
        showProgress();

        ContentService service = ApiServiceManager.Companion.getInstance().getService(ContentService.class);
        // The result goes to eventDetailCallback, which calls onLoadComplete on success and
        // onLoadFail or the error screen otherwise.
        service.getEventDetail(eventId, eventDetailCallback);
    }

    private void commentCompleted(ItemList<Comment> result) {
        // A null result or a null list leaves the adapter, offset and totalCount unchanged.
        if (result != null) {
            if (result.getItemList() != null) {
                totalCount = result.getTotalCount();
                // offset advances by the returned count; for example, 25 items loaded at offset 25
                // make the next page start at 50.
                offset += result.getItemList().size();
                adapter.addAll(result.getItemList());
                adapter.notifyDataSetChanged();
                headerViewBinding.layoutSort.setVisibility(totalCount > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void deleteCompleted(State mine) {
        // A null state, from an error or a failed response, leaves the list as it is.
        if (mine == null)
            return;

        // Only a "SUCCESS" state, compared ignoring case, reloads the comments from the first
        // page.
        if ("SUCCESS".equalsIgnoreCase(mine.getState())) {
            refreshComment();
        }
    }

    private void onLoadComplete(EventInfo item) {
        // Progress is hidden first so it clears even when the event is missing.
        hideProgress();

        // Without an event, eventData keeps its previous value and the header is left unchanged.
        if (item.event == null)
            return;

        eventData = item.event;

        FragmentActivity activity = getActivity();
        // The title is set only when the host is a BaseActivity.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setTitle(eventData.title);
        }

        // Target that shows the loaded image in the thumbnail and resizes the view from the
        // image's proportions.
        CustomTarget target = new CustomTarget<Drawable>() {

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // When cleared, the placeholder is shown centered and not stretched.
                headerViewBinding.imgThumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                headerViewBinding.imgThumbnail.setImageDrawable(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                int imageWidth = resource.getIntrinsicWidth();
                int imageHeight = resource.getIntrinsicHeight();
                // Height over width; for example, a 1080x540 image gives 0.5, which is passed to
                // setHeightRatio.
                float ratio = (float) imageHeight / (float) imageWidth;

                headerViewBinding.imgThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                headerViewBinding.imgThumbnail.setImageDrawable(resource);
                headerViewBinding.imgThumbnail.setHeightRatio(ratio);
                // Asks for a new layout pass after the ratio change.
                headerViewBinding.imgThumbnail.requestLayout();
            }
        };

        // A tap on the thumbnail opens linkUrl, and only when one is set.
        headerViewBinding.imgThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(eventData.linkUrl)) { // 연결 URL 이 있을 경우에만 링크
                    CommonUtils.openWeb(getContext(), eventData.linkUrl);
                }
            }
        });

        // The glide chain with this target runs only when the event has an image with a non-null
        // URL; otherwise the thumbnail is not touched.
        if (eventData.image != null && eventData.image.getImageUrl() != null)
            glide.p(eventData.image.getImageUrl())
                    .Y(R.drawable.logo)
                    .z0(target);

        headerViewBinding.txtEvent.setText(eventData.contents);
        headerViewBinding.txtPrivacy.setText(eventData.clause);

        // The form is shown when at least one of the three check flags is nonzero.
        if (eventData.checkEmail == 0 && eventData.checkPhone == 0 && eventData.checkNation == 0) { // 개인정보 사용 동의
            headerViewBinding.layoutPrivacyInfo.setVisibility(View.GONE);
        } else {
            headerViewBinding.layoutPrivacyInfo.setVisibility(View.VISIBLE);
        }

        // Each row is shown only when its flag is exactly 1.
        if (eventData.checkNation == 1) {
            headerViewBinding.layoutNation.setVisibility(View.VISIBLE);
        } else {
            headerViewBinding.layoutNation.setVisibility(View.GONE);
        }

        if (eventData.checkPhone == 1) {
            headerViewBinding.layoutPhone.setVisibility(View.VISIBLE);
        } else {
            headerViewBinding.layoutPhone.setVisibility(View.GONE);
        }

        if (eventData.checkEmail == 1) {
            headerViewBinding.layoutEmail.setVisibility(View.VISIBLE);
        } else {
            headerViewBinding.layoutEmail.setVisibility(View.GONE);
        }

        // 상태별 데이터 처리
        if (eventData.state == 0) { // 오픈예정
            // States 0, 2 and 3 show a status label, lock the inputs and disable all three
            // buttons; they differ only in the label and the enter button text.
            headerViewBinding.txtState.setVisibility(View.VISIBLE);
            headerViewBinding.txtState.setText(R.string.upcoming_event);
            setInputEnabled(false);
            btnComment.setEnabled(false);
            btnCommentFloating.setEnabled(false);
            btnEnter.setEnabled(false);
            // The text is set only while the fragment is attached to an activity.
            if (getActivity() != null) {
                btnEnter.setText(getResources().getString(R.string.ready_event));
            }
        } else if (eventData.state == 1) { // 진행중

            // In state 1, a user who already entered can edit and enter again only if overlapYn is
            // 1; otherwise the form is locked and the label shows the entry as complete, while the
            // button stays enabled.
            if (item.is_enter) {
                if (eventData.overlapYn == 1) { // 중복 응모 가능
                    setInputEnabled(true);
                    btnEnter.setText(getResources().getString(R.string.go_enter_event));
                } else {
                    setInputEnabled(false);
                    btnEnter.setText(getResources().getString(R.string.enter_event_complete));
                }
            } else {
                setInputEnabled(true);
                btnEnter.setText(R.string.go_enter_event);
            }

            // A running event enables all three buttons whether or not the user has already
            // entered.
            btnComment.setEnabled(true);
            btnCommentFloating.setEnabled(true);
            btnEnter.setEnabled(true);
        } else if (eventData.state == 2) { // 당첨 발표
            headerViewBinding.txtState.setVisibility(View.VISIBLE);
            headerViewBinding.txtState.setText(R.string.winner_announcement);
            setInputEnabled(false);
            btnComment.setEnabled(false);
            btnCommentFloating.setEnabled(false);
            btnEnter.setEnabled(false);
            btnEnter.setText(getResources().getString(R.string.done));
        } else if (eventData.state == 3) { // 종료
            headerViewBinding.txtState.setVisibility(View.VISIBLE);
            headerViewBinding.txtState.setText(R.string.completed_event);
            setInputEnabled(false);
            btnComment.setEnabled(false);
            btnCommentFloating.setEnabled(false);
            btnEnter.setEnabled(false);
            btnEnter.setText(getResources().getString(R.string.done));
        }

        // Prefills the form from the last entry in the list; for example, with three entries,
        // index 2 supplies the email, the phone and the nation.
        if (eventData.enter != null && eventData.enter.size() > 0) {
            headerViewBinding.etEmail.setText(eventData.enter.get(eventData.enter.size() - 1).email);
            headerViewBinding.etPhone.setText(eventData.enter.get(eventData.enter.size() - 1).phone);
            setSelectedNation(item.event.enter.get(eventData.enter.size() - 1).nation);
        }

        // bottom buttons
        headerViewBinding.commentDivider.setVisibility(eventData.comment_yn == 1 ? View.VISIBLE : View.GONE);
        // The enter button is shown only when enterButtonYn is 1.
        btnEnter.setVisibility(eventData.enterButtonYn == 1 ? View.VISIBLE : View.GONE);
        // With comments on, the floating button is used when the enter button is shown and the
        // inline comment button otherwise; with comments off, both are hidden.
        if (eventData.comment_yn == 1) {
            if (eventData.enterButtonYn == 1) { // 참여 버튼 있음
                btnComment.setVisibility(View.GONE);
                btnCommentFloating.show();
            } else {
                btnComment.setVisibility(View.VISIBLE);
                btnCommentFloating.hide();
            }
        } else {
            btnComment.setVisibility(View.GONE);
            btnCommentFloating.hide();
        }

        // 댓글 수 가져오기
        totalCount = eventData.commentCount;

        // Comments load from the first page only when the event reports a positive count; a count
        // of 0 hides the sort row and sends no request.
        if (totalCount > 0) {
            headerViewBinding.layoutSort.setVisibility(View.VISIBLE);
            refreshComment();
        } else {
            headerViewBinding.layoutSort.setVisibility(View.GONE);
        }
    }

    private void onEnterComplete(EventInfo item) {
        // Success shows a toast and closes the screen; any other state goes to onEnterFail.
        if ("SUCCESS".equals(item.getState())) {
            CommonUtils.showToast(getContext(), R.string.msg_event_join_completed);
            CommonUtils.finishActivity(this);
        } else { // invalid state, should be an error.
            onEnterFail(item.getState());
        }
    }

    private void onEnterFail(String state) {
        hideProgress();

        // Maps server states to messages; unknown states, including "FAIL" passed from the
        // callbacks, get the generic failure text.
        if ("EMAIL_NONE".equals(state)) {
            CommonUtils.showToast(getContext(), R.string.msg_not_set_email);
        } else if ("PHONE_NONE".equals(state)) {
            CommonUtils.showToast(getContext(), R.string.msg_not_set_phone);
        } else if ("NATION_NONE".equals(state)) {
            CommonUtils.showToast(getContext(), R.string.msg_not_set_nation);
        } else if ("OVERLAP".equals(state)) {
            CommonUtils.showToast(getContext(), R.string.msg_event_already_involved);
        } else if ("DATE_FAIL".equals(state)) {
            CommonUtils.showToast(getContext(), R.string.msg_invalid_event);
        } else {
            CommonUtils.showToast(getContext(), R.string.msg_failed);
        }
    }

    private void onLoadFail() {
        hideProgress();

        // A failed detail load shows a toast and closes the screen.
        CommonUtils.showToast(getContext(), R.string.msg_failed);
        CommonUtils.finishActivity(this);
    }

    /**
     * Shared checkbox listener: only cbPrivacyView has an effect; when checked it shows txtPrivacy
     * and hides the divider, and when unchecked it does the reverse.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int id = buttonView.getId();
                    if (id == R.id.cb_privacy_view) {
                        if (isChecked) {
                            headerViewBinding.viewDivider.setVisibility(View.GONE);
                            headerViewBinding.txtPrivacy.setVisibility(View.VISIBLE);
                        } else {
                            headerViewBinding.viewDivider.setVisibility(View.VISIBLE);
                            headerViewBinding.txtPrivacy.setVisibility(View.GONE);
                        }
                    }
                }
            };

    /**
     * Receives each page of comments; both failure paths pass null to commentCompleted, which
     * leaves the list unchanged.
     */
    private DefaultCallback<BaseResponse<ItemList<Comment>>> commentCallback
            = new DefaultCallback<BaseResponse<ItemList<Comment>>>() {
        @Override
        protected void onError(Throwable e) {
            hideProgress();
            commentCompleted(null);
        }

        @Override
        protected void onResponse(@Nullable BaseResponse<ItemList<Comment>> response) {
            // isLoading is cleared on every response, whether it succeeded or not.
            isLoading = false;
            hideProgress();

            // A null response is handled through onError with a null throwable.
            if (response == null) {
                onError(null);
                return;
            }

            if (response.isSuccess()) {
                commentCompleted(response.data);
            } else {
                commentCompleted(null);
            }
        }
    };

    /**
     * Receives the result of a comment deletion; only a success state reloads the list.
     */
    private DefaultCallback<BaseResponse<State>> deleteCallback = new DefaultCallback<BaseResponse<State>>() {
        @Override
        protected void onError(Throwable e) {
            hideProgress();

            // A network error or a lost connection opens the error screen; any other error goes to
            // deleteCompleted(null), which does nothing.
            if (e instanceof NetworkError || !NetworkUtils.isConnected(getContext())) {
                CommonUtils.startErrorActivity(getContext(), 2);
            } else {
                deleteCompleted(null);
            }
        }

        @Override
        protected void onResponse(@Nullable BaseResponse<State> response) {
            hideProgress();

            if (response == null) {
                onError(null);
                return;
            }

            if (response.isSuccess()) {
                deleteCompleted(response.data);
            } else {
                deleteCompleted(null);
            }
        }
    };

    /**
     * Receives the event detail; every outcome except success ends the screen, either through the
     * error screen or through onLoadFail.
     */
    private DefaultCallback<BaseResponse<EventInfo>> eventDetailCallback
            = new DefaultCallback<BaseResponse<EventInfo>>() {

        @Override
        protected void onError(Throwable e) {
            hideProgress();

            // A network error or a lost connection opens the error screen; any other error shows a
            // toast and closes the screen through onLoadFail.
            if (e instanceof NetworkError || !NetworkUtils.isConnected(getContext())) {
                CommonUtils.startErrorActivity(getContext(), 2);
            } else {
                onLoadFail();
            }
        }

        @Override
        protected void onResponse(@Nullable BaseResponse<EventInfo> response) {
            // A null or failed response closes the screen through onLoadFail.
            hideProgress();

            if (response == null) {
                onLoadFail();
                return;
            }

            if (response.isSuccess()) {
                onLoadComplete(response.data);
            } else {
                onLoadFail();
            }
        }
    };

    /**
     * Receives the result of an entry; success closes the screen, and a failure shows a message
     * chosen from the returned state.
     */
    private DefaultCallback<BaseResponse<EventInfo>> eventEnterCallback =
            new DefaultCallback<BaseResponse<EventInfo>>() {

                @Override
                protected void onError(Throwable e) {
                    hideProgress();

                    if (e instanceof NetworkError || !NetworkUtils.isConnected(getContext())) {
                        CommonUtils.startErrorActivity(getContext(), 2);
                    } else {
                        onEnterFail("FAIL");
                    }
                }

                @Override
                protected void onResponse(@Nullable BaseResponse<EventInfo> response) {
                    hideProgress();

                    // Without data there is no state to report, so the generic "FAIL" message is
                    // used.
                    if (response == null || response.data == null) {
                        onEnterFail("FAIL");
                        return;
                    }

                    if (response.isSuccess()) {
                        onEnterComplete(response.data);
                    } else { // 상태값에 따른 에러 처리
                        // A failed response still carries the state string that picks the message
                        // shown.
                        onEnterFail(response.data.getState());
                    }
                }
            };

    private void deleteComment(Comment comment) {
        showProgress();

        ContentService service = ApiServiceManager.Companion.getInstance().getService(ContentService.class);
        // Deletes the comment by its id within this event; the result goes to deleteCallback.
        service.deleteEventComment(eventId, comment.getId(), deleteCallback);
    }

    /**
     * Callback for a single request that holds the comment and the intended like state, so each
     * toggle updates only its own comment.
     */
    class CommentLikeCallback extends DefaultCallback<BaseResponse<State>>  {
        Comment c;
        int position;
        boolean like;

        CommentLikeCallback(Comment c, int position, boolean like) {
            this.c = c;
            this.position = position;
            this.like = like;
        }

        private void updateState() {
            // Redraws the whole list rather than a single row.
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onError(@Nullable Throwable e) {
            // On error the comment is left unchanged, so the redraw shows its previous state.
            updateState();
            hideProgress();
        }

        @Override
        protected void onResponse(@Nullable BaseResponse<State> response) {
            if (response != null && response.isSuccess()) {
                // The like state and count change only on success, and the count never drops below
                // 0; for example, unliking at a count of 0 keeps it at 0.
                c.setLikeYN(like ? 1 : 0);
                int lcnt = like ? (c.getLikeCount() + 1) : (c.getLikeCount() - 1);
                if (lcnt < 0)
                    lcnt = 0;
                c.setLikeCount(lcnt);
            }

            updateState();
            hideProgress();
        }
    }

    private void likeComment(final Comment c, final int position, final boolean like) {
        showProgress();
        ContentService service = ApiServiceManager.Companion.getInstance().getService(ContentService.class);
        // Like and unlike use separate endpoints, and each request gets its own callback.
        if (like) {
            service.likeEventComment(eventId, c.getId(),
                    new CommentLikeCallback(c, position, like));
        } else {
            service.unlikeEventComment(eventId, c.getId(),
                    new CommentLikeCallback(c, position, like));
        }
    }

    /**
     * Locks or unlocks the entry fields and the consent box; the enter button is enabled or
     * disabled separately by onLoadComplete.
     */
    private void setInputEnabled(boolean enabled) {
        headerViewBinding.etNation.setEnabled(enabled);
        headerViewBinding.etEmail.setEnabled(enabled);
        headerViewBinding.etPhone.setEnabled(enabled);
        headerViewBinding.cbPrivacy.setEnabled(enabled);
    }
}
