/*
 * Holds the native chart screen's views: a banner with title, subtitle, image and blurred copy, a
 * loading indicator, the chart-type tabs and their ViewPager2. The banner and loading views are
 * grouped in nested holders only for naming. No variables are bound, so the data binding hooks are
 * empty.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixretor.whosfanglobal.R;

/** Binding of frg_chart_native: the realtime banner, the chart type tabs and their pager. */
public class ChartNativeBinding extends ViewDataBinding {
  /** The banner views. */
  public static final class Content {
    @NonNull public final TextView titleView;
    @NonNull public final TextView subtitleView;
    @NonNull public final ImageView imageView;
    @NonNull public final ImageView blurView;

    Content(View root) {
      titleView = root.findViewById(R.id.title_view);
      subtitleView = root.findViewById(R.id.subtitle_view);
      imageView = root.findViewById(R.id.image_view);
      blurView = root.findViewById(R.id.blur_view);
    }
  }

  /** The loading view. */
  public static final class Loading {
    @NonNull public final ProgressBar progress;

    Loading(View root) {
      progress = root.findViewById(R.id.progress);
    }
  }

  @NonNull public final Content content;
  @NonNull public final Loading loading;
  @NonNull public final TabLayout tabLayout;
  @NonNull public final ViewPager2 viewPager;

  public ChartNativeBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Both holders are given the screen's root, not an included view, so their ids are searched
    // across the whole layout and the first match in the tree is used.
    content = new Content(root);
    loading = new Loading(root);
    tabLayout = root.findViewById(R.id.tab_layout);
    viewPager = root.findViewById(R.id.view_pager);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // False for every variable id and value.
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
