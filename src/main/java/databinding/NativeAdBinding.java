/*
 * A plain view binding for the native ad row, created only through inflate. inflate builds the
 * layout without attaching it, adds it to the parent when asked, then casts the root to
 * LinearLayout. AdContent then collects the ad's headline, title, call-to-action button and app
 * icon from that root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixretor.whosfanglobal.R;

/** Binding of native_ad: the chart's native ad row. */
public final class NativeAdBinding implements ViewBinding {
  /** The ad's own views. */
  public static final class AdContent {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView nativeAdHeadline;
    @NonNull public final TextView nativeAdTitle;
    @NonNull public final Button nativeAdCta;
    @NonNull public final ImageView nativeAppIcon;

    AdContent(View parent) {
      // Every id is looked up from the row's root, so ad_content and its children are found
      // wherever they sit beneath it.
      root = parent.findViewById(R.id.ad_content);
      nativeAdHeadline = parent.findViewById(R.id.native_ad_headline);
      nativeAdTitle = parent.findViewById(R.id.native_ad_title);
      nativeAdCta = parent.findViewById(R.id.native_ad_cta);
      nativeAppIcon = parent.findViewById(R.id.native_app_icon);
    }

    @NonNull
    public LinearLayout getRoot() {
      return root;
    }
  }

  @NonNull private final LinearLayout rootView;
  @NonNull public final AdContent adContent;

  private NativeAdBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    adContent = new AdContent(rootView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which the cast below needs; with
    // true it would return the parent instead.
    View root = inflater.inflate(R.layout.native_ad, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return new NativeAdBinding((LinearLayout) root);
  }
}
