/*
 * Resolves a feed ad's views at construction: the backgrounds, media image, badge and action text,
 * plus two text blocks, one for the list form and one for the feed form. Both forms contain a
 * g_item_common_sign child, so each is looked up inside its own container rather than from the
 * root. bind is the only way in, and the root must be a LinearLayout.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;
import com.ixretor.whosfanglobal.R;

/** An ad in feed form: the large media image with its text block, or the list-form row. */
public final class FeedItemBinding implements ViewBinding {
  @NonNull public final LinearLayout rootLayout;
  @NonNull public final ConstraintLayout typeBackground;
  @NonNull public final ConstraintLayout adtypeBackground;
  @NonNull public final ImageView mediaImage;
  @NonNull public final View adBadge;
  @NonNull public final CardBinding listSign;
  @NonNull public final FeedSignBinding feedSign;
  @NonNull public final GreenpTextView action;

  private FeedItemBinding(@NonNull View root) {
    rootLayout = (LinearLayout) root;
    typeBackground = root.findViewById(R.id.g_type_background);
    adtypeBackground = root.findViewById(R.id.g_item_media_card);
    mediaImage = root.findViewById(R.id.g_item_media_image);
    adBadge = root.findViewById(R.id.g_item_ad_badge);
    View list = root.findViewById(R.id.g_item_list_sign);
    // list must be a ConstraintLayout. Searching from list, not root, finds the list form's own
    // text block and icon.
    listSign = new CardBinding((ConstraintLayout) list,
        CommonItemBinding.bind(list.findViewById(R.id.g_item_common_sign)), list.findViewById(R.id.g_item_icon_image));
    // FeedSignBinding likewise searches only its own container for the text block.
    feedSign = new FeedSignBinding(root.findViewById(R.id.g_item_feed_sign));
    action = root.findViewById(R.id.g_item_action);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FeedItemBinding bind(@NonNull View rootView) {
    return new FeedItemBinding(rootView);
  }

  /** The feed form's text block under the media image. */
  public static final class FeedSignBinding {
    @NonNull public final LinearLayout rootLayout;
    @NonNull public final CommonItemBinding contentBinding;

    FeedSignBinding(@NonNull LinearLayout rootLayout) {
      this.rootLayout = rootLayout;
      // The search starts at this block's root, which keeps it apart from the list form's block
      // with the same id.
      contentBinding = CommonItemBinding.bind(rootLayout.findViewById(R.id.g_item_common_sign));
    }
  }
}
