/*
 * Holds the views of the stamp screen, looked up once by id in the constructor, and links the app
 * bar to the activity. The header is wrapped in its own small binding that exposes only its root.
 * Nothing is bound through setVariable, which always returns false, so the activity has to be
 * passed to setActivity directly.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.widget.WFToolbar;
import com.ixretor.whosfanglobal.my.stamp.MyStampActivity;

/** Binding of act_stamp: the toolbar, the header in the app bar, the stamp-type tabs and their pager; variable activity. */
public class ActStampBinding extends ViewDataBinding {
  @NonNull public final WFToolbar toolbar;
  @NonNull public final AppBarLayout appBarLayout;
  @NonNull public final LayoutHeaderBinding layoutHeader;
  @NonNull public final TabLayout tabLayout;
  @NonNull public final ViewPager2 viewPager;
  @Nullable protected MyStampActivity mActivity;

  public ActStampBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    toolbar = root.findViewById(R.id.toolbar);
    appBarLayout = root.findViewById(R.id.app_bar_layout);
    // Wraps the view with id layout_header; the header binding keeps only that view as its root
    // and finds nothing inside it.
    layoutHeader = new LayoutHeaderBinding(root.findViewById(R.id.layout_header));
    tabLayout = root.findViewById(R.id.tab_layout);
    viewPager = root.findViewById(R.id.view_pager);
  }

  /** As the layout's binding expression does: the activity's header fade follows the app bar's offset. */
  public void setActivity(@Nullable MyStampActivity activity) {
    mActivity = activity;
    // Each non-null call adds one more offset listener and none is ever removed, so call it once
    // per binding; a null activity only clears the field.
    if (activity != null) appBarLayout.addOnOffsetChangedListener(activity.getOffsetChangedListener());
  }

  /** Binding of the included header. */
  public static class LayoutHeaderBinding {
    @NonNull private final View root;

    LayoutHeaderBinding(@NonNull View root) {
      this.root = root;
    }

    @NonNull
    public View getRoot() {
      return root;
    }
  }

  /**
   * Always false, whatever the id or value: the activity variable is set only through setActivity.
   */
  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() {}
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() {}
}
