/*
 * Holds the credit screen's toolbar, the app bar, the included credit panel, the tabs and their
 * ViewPager2, all found by id once in the constructor. The credit panel is wrapped in a nested
 * holder that exposes its root and credit text. No variables are bound, so every data binding hook
 * is empty or false.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.widget.WFToolbar;

/** Binding of act_credit: the toolbar, the credit panel in the app bar, the tabs and their pager. */
public class CreditBinding extends ViewDataBinding {
  @NonNull public final WFToolbar toolbar;
  @NonNull public final AppBarLayout appBarLayout;
  @NonNull public final LayoutCreditBinding layoutCredit;
  @NonNull public final TabLayout tabLayout;
  @NonNull public final ViewPager2 viewPager;

  public CreditBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    toolbar = root.findViewById(R.id.toolbar);
    appBarLayout = root.findViewById(R.id.app_bar_layout);
    // The panel's text is then searched only inside the view with id layout_credit.
    layoutCredit = new LayoutCreditBinding(root.findViewById(R.id.layout_credit));
    tabLayout = root.findViewById(R.id.tab_layout);
    viewPager = root.findViewById(R.id.view_pager);
  }

  /** Binding of the included credit panel. */
  public static class LayoutCreditBinding {
    @NonNull private final View root;
    @NonNull public final TextView txtCredit;

    LayoutCreditBinding(@NonNull View root) {
      this.root = root;
      // Found within the panel's root, so a txt_credit elsewhere in the screen is not picked up.
      txtCredit = root.findViewById(R.id.txt_credit);
    }

    @NonNull
    public View getRoot() {
      return root;
    }
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() {}
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() {}
}
