/*
 * Holds the two containers of the hats base screen, a ViewPager2 and a FrameLayout for fragments,
 * found by id in the constructor. It binds no variables, so setVariable always declines and the
 * remaining hooks have nothing to run.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;

/** Binding of activity_hatsbase. */
public class ActivityHatsBaseBinding extends ViewDataBinding {
  @NonNull public final androidx.viewpager2.widget.ViewPager2 viewPager;
  @NonNull public final android.widget.FrameLayout fragmentContainer;

  public ActivityHatsBaseBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    viewPager = root.findViewById(R.id.view_pager);
    fragmentContainer = root.findViewById(R.id.fragment_container);
  }

  /**
   * Returns false for every id, as no variable is declared.
   */
  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() { }
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() { }
}
