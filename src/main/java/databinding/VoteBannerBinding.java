/*
 * Gives the vote list direct access to the banner's ViewPager2 and CirclePageIndicator. inflate
 * builds vote_banner, and the private constructor finds both views once by id. The root is kept as
 * a plain View, so no cast ties it to one root type.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.widget.CirclePageIndicator;

/** Binding of vote_banner: the banner carousel at the top of the vote list. */
public final class VoteBannerBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final ViewPager2 viewPager;
  @NonNull public final CirclePageIndicator circleIndicator;

  private VoteBannerBinding(@NonNull View rootView) {
    this.rootView = rootView;
    viewPager = rootView.findViewById(R.id.view_pager);
    circleIndicator = rootView.findViewById(R.id.circle_indicator);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VoteBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is added below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.vote_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new VoteBannerBinding(root);
  }
}
