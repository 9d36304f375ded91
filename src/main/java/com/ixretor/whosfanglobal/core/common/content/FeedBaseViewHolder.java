/*
 * Holds the views shared by all feed rows and fills them from a ContentItem in setData. Each view
 * is optional, so the constructor attaches click handling only to views that exist, and setData
 * skips views that are absent. Holders are reused for different items. For that reason many views
 * are written in both branches of their check, such as visibility, selection and hashtag children,
 * which replaces values left over from an earlier item. Images load through the RequestManager the
 * caller passes in.
 */
package com.ixretor.whosfanglobal.core.common.content;

import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.core.common.ClickURLSpan;
import com.ixretor.whosfanglobal.common.ItemViewHolder;
import com.ixretor.whosfanglobal.common.util.DateFormatUtils;
import com.ixretor.whosfanglobal.common.util.DisplayUtil;
import com.ixretor.whosfanglobal.common.util.StringUtils;
import com.ixretor.whosfanglobal.common.util.ViewUtils;
import com.ixretor.whosfanglobal.api.data.content.AuthorType;
import com.ixretor.whosfanglobal.api.data.content.ContentItem;
import com.ixretor.whosfanglobal.api.data.content.ContentType;
import com.ixretor.whosfanglobal.api.data.content.Hashtag;
import com.ixretor.whosfanglobal.api.data.content.ImageData;
import com.makeramen.roundedimageview.RoundedImageView;

public class FeedBaseViewHolder extends ItemViewHolder {

    @BindView(R.id.pnlAuthor)
    @Nullable
    ViewGroup pnlAuthor;

    @Nullable
    @BindView(R.id.txtDebug)
    TextView txtDebug;

    @Nullable
    @BindView(R.id.imgProfile)
    RoundedImageView imgProfile;

    @Nullable
    @BindView(R.id.txtStar)
    TextView txtStar;

    @Nullable
    @BindView(R.id.txtRdate)
    TextView txtRdate;

    @Nullable
    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @Nullable
    @BindView(R.id.cbHeart)
    ImageView cbHeart;

    @Nullable
    @BindView(R.id.btnChat)
    View btnChat;

    @Nullable
    @BindView(R.id.btnShare)
    View btnShare;

    @Nullable
    @BindView(R.id.txtPlay)
    TextView txtPlay;

    @Nullable
    @BindView(R.id.txtChat)
    TextView txtChat;

    @BindView(R.id.layoutSns)
    @Nullable
    ConstraintLayout layoutSns;

    @Nullable
    @BindView(R.id.txtFavorite)
    TextView txtFavorite;

    @Nullable
    @BindView(R.id.scrHashtag)
    HorizontalScrollView scrHashtag;

    @Nullable
    @BindView(R.id.linearHashtag)
    LinearLayout linearHashtag;

    @Nullable
    @BindView(R.id.btnMore)
    View btnMore;

    @BindView(R.id.layoutCrawling)
    @Nullable
    ConstraintLayout layoutCrawling;

    @BindView(R.id.imgThumbnailCrawling)
    @Nullable
    ImageView imgThumbnailCrawling;

    @BindView(R.id.txtTitleCrawling)
    @Nullable
    TextView txtTitleCrawling;

    @BindView(R.id.txtUrlCrawling)
    @Nullable
    TextView txtUrlCrawling;

    /**
     * borderWidth is 1dp converted to pixels and is applied only to star profiles flagged for a
     * logo border. profileSize comes from R.dimen.layout_profile_size and is used as both the
     * requested width and the requested height of the profile image.
     */
    private int borderWidth;
    private int profileSize;

    /**
     * Binds the optional views, then registers this holder as the click listener on the buttons,
     * the author panel and the crawled-link card, wherever each is present. The holder acts as a
     * View.OnClickListener through ItemViewHolder.
     */
    public FeedBaseViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        if (btnMore != null) {
            btnMore.setOnClickListener(this);
        }
        if (btnShare != null) {
            btnShare.setOnClickListener(this);
        }

        if (pnlAuthor != null) {
            pnlAuthor.setOnClickListener(this);
        }

        if (cbHeart != null) {
            cbHeart.setOnClickListener(this);
        }

        if (btnChat != null) {
            btnChat.setOnClickListener(this);
        }

        if (layoutCrawling != null) {
            layoutCrawling.setOnClickListener(this);
        }

        borderWidth = DisplayUtil.dpToPx(itemView.getContext().getResources(), 1.0f);
        profileSize = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.layout_profile_size);
    }

    /**
     * The profile image is resolved inside the txtStar check, so a layout without txtStar always
     * shows the placeholder profile.
     */
    public void setData(ContentItem contentItem, Resources resources, LayoutInflater inflater, RequestManager glide) {
        ImageData logoImage = null;
        boolean isCustom = false;

        if (txtStar != null) {
            // The author's name and profile are used for USER, CP and OFFICIAL writers that carry
            // an author; any other writer type, or one of those three without an author, falls
            // back to the star. Only the star path can turn on the border, and only when
            // drawLogoBorder is exactly 1. The null check comes first because unboxing a null
            // Integer would throw.
            if ((contentItem.getWriterType() == AuthorType.USER
                    || contentItem.getWriterType() == AuthorType.CP
                    || contentItem.getWriterType() == AuthorType.OFFICIAL)
                    && contentItem.getAuthor() != null) {
                txtStar.setText(contentItem.getAuthor().getName());
                logoImage = contentItem.getAuthor().getProfile();
            } else if (contentItem.getStar() != null) {
                logoImage = contentItem.getStar().getProfile();
                txtStar.setText(contentItem.getStar().getName());
                if (contentItem.getStar().getProfile() != null) {
                    if (contentItem.getStar().getProfile().getDrawLogoBorder() != null &&
                            contentItem.getStar().getProfile().getDrawLogoBorder() == 1) {
                        isCustom = true;
                    }
                }
            }
        }
        // News rows hide the SNS block, and every other type shows it again, undoing a hide left
        // by an earlier news item.
        if(layoutSns != null){
            if (contentItem.getContentType() == ContentType.NEWS) {
                layoutSns.setVisibility(View.GONE);
            }else{
                layoutSns.setVisibility(View.VISIBLE);
            }
        }

        if (imgProfile != null) {
            if (isCustom) {
                imgProfile.setBorderWidth((float) borderWidth);
            } else {
                imgProfile.setBorderWidth(0f);
            }

            // With no logo or an empty URL, the border is forced back to 0 even when isCustom set
            // it, and the placeholder drawable is shown. Otherwise the image loads at profileSize
            // square, with the same placeholder.
            if (logoImage != null && !StringUtils.isEmpty(logoImage.getImageUrl())) {
                ViewUtils.setImage(glide, imgProfile, profileSize, profileSize, logoImage, R.drawable.ic_holder_profile);
            } else {
                imgProfile.setBorderWidth(0f);
                imgProfile.setImageResource(R.drawable.ic_holder_profile);
            }
        }

        if (txtRdate != null) {
            txtRdate.setText(DateFormatUtils.getGapTime(resources, contentItem.getSdate()));
        }

        if (txtTitle != null) {
            // Empty contents hide the title and also clear its text. News contents are parsed as
            // HTML, while other types are shown as plain text.
            if (StringUtils.isEmpty(contentItem.getContents())) {
                txtTitle.setVisibility(View.GONE);
                txtTitle.setText("");
            } else {
                txtTitle.setVisibility(View.VISIBLE);
                CharSequence text;

                if (contentItem.getContentType() == ContentType.NEWS) {
                    text = Html.fromHtml(contentItem.getContents());
                }else{
                    text = contentItem.getContents();
                }
                // The auto-link mask must be set before setText, because TextView applies Linkify
                // while it sets the text. The movement method makes the resulting link spans
                // respond to taps.
                txtTitle.setLinksClickable(true);
                txtTitle.setAutoLinkMask(Linkify.WEB_URLS);
                txtTitle.setMovementMethod(LinkMovementMethod.getInstance());
                txtTitle.setText(text);
                // Replace the auto-linked URL spans with the app's own clickable spans
                CharSequence charWithClickableLinks = txtTitle.getText();
                // Replacement runs only when the stored text is a SpannableString. Each
                // ClickURLSpan keeps the old span's URL, start, end and flags, so the linked
                // region stays the same.
                if (charWithClickableLinks instanceof SpannableString) {
                    SpannableString sp = (SpannableString) charWithClickableLinks;
                    URLSpan[] urls = sp.getSpans(0, charWithClickableLinks.length(), URLSpan.class);
                    if (urls != null) {
                        for (URLSpan oldUrlSpan : urls) {
                            int start = sp.getSpanStart(oldUrlSpan);
                            int end = sp.getSpanEnd(oldUrlSpan);
                            int flags = sp.getSpanFlags(oldUrlSpan);
                            ClickURLSpan newUrlSpan = new ClickURLSpan(oldUrlSpan.getURL());
                            sp.removeSpan(oldUrlSpan);
                            sp.setSpan(newUrlSpan, start, end, flags);
                        }
                    }
                }
            }
        }

        if (cbHeart != null) {
            // Only likeYn == 1 selects the heart; any other value, including 0, clears it.
            if (contentItem.getLikeYn() == 1) {
                cbHeart.setSelected(true);
            } else {
                cbHeart.setSelected(false);
            }
        }

        if (txtPlay != null) {
            txtPlay.setText(DateFormatUtils.formatNumberWithUnit(contentItem.getPlayCnt()));
        }

        if (txtChat != null) {
            txtChat.setText(DateFormatUtils.formatNumberWithUnit(contentItem.getCommentCnt()));
        }

        if (txtFavorite != null) {
            txtFavorite.setText(DateFormatUtils.formatNumberWithUnit(contentItem.getLikeCnt()));
        }

        // Hashtag chips are rebuilt from scratch on each call, with old children removed first so
        // a reused row never accumulates tags. Null entries and empty tags are skipped, and the
        // strip is shown only if at least one chip was added. For example, [null, "", "abc"]
        // yields one chip "#abc" and a visible strip.
        if (linearHashtag != null && scrHashtag != null) {
            linearHashtag.removeAllViews();
            if (contentItem.getHashtagList() == null) {
                scrHashtag.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < contentItem.getHashtagList().size(); i++) {
                    Hashtag hashtag = contentItem.getHashtagList().get(i);
                    if (hashtag != null && !StringUtils.isEmpty(hashtag.getTag())) {
                        View hashtagView = inflater.inflate(R.layout.content_block_item_hashtag, linearHashtag, false);
                        TextView txtHashtag = hashtagView.findViewById(R.id.txtHashtag);
                        // Each chip's text view gets this holder as its listener, the shared id
                        // R.id.btnHashtag, and the raw tag (without "#") as its view tag, which
                        // the listener receives with the clicked view.
                        txtHashtag.setOnClickListener(this);
                        txtHashtag.setId(R.id.btnHashtag);
                        txtHashtag.setTag(hashtag.getTag());
                        txtHashtag.setText("#" + hashtag.getTag());
                        linearHashtag.addView(hashtagView);
                    }
                }
                if (linearHashtag.getChildCount() > 0) {
                    scrHashtag.setVisibility(View.VISIBLE);
                } else {
                    scrHashtag.setVisibility(View.GONE);
                }
            }
        }

        if (btnMore != null) {
            // OFFICIAL and CP rows use INVISIBLE rather than GONE, so the button keeps its space
            // in the layout; all other writer types show it.
            if(contentItem.getWriterType()==AuthorType.OFFICIAL||contentItem.getWriterType()==AuthorType.CP){
                btnMore.setVisibility(View.INVISIBLE);
            }else{
               btnMore.setVisibility(View.VISIBLE);
            }

        }

        if(layoutCrawling!=null){
            // The crawled-link card appears only when crawlingData exists and the item has no
            // images (a null or empty list). Its thumbnail is loaded directly through glide when
            // the image URL is non-empty, and hidden otherwise.
            boolean hasImage = (contentItem.getImageList()!=null && contentItem.getImageList().size()>0);
            if(contentItem.getCrawlingData() != null && !hasImage){
                layoutCrawling.setVisibility(View.VISIBLE);
                txtTitleCrawling.setText(contentItem.getCrawlingData().getTitle());
                txtUrlCrawling.setText(contentItem.getCrawlingData().getUrl());

                if(!StringUtils.isEmpty(contentItem.getCrawlingData().getImage().getImageUrl())){
                    imgThumbnailCrawling.setVisibility(View.VISIBLE);
                    glide.load(contentItem.getCrawlingData().getImage().getImageUrl()).into(imgThumbnailCrawling);
                }else{
                    imgThumbnailCrawling.setVisibility(View.GONE);
                }
            }else{
                layoutCrawling.setVisibility(View.GONE);
            }
        }

    }
}
