/*
 * Wraps the item_search_basic_header root without holding any child views, so callers reach the
 * header only through getRoot.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;

/** Binding of item_search_basic_header. */
public class SearchBasicHeaderBinding extends ViewDataBinding {

  public SearchBasicHeaderBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
  }

  /**
   * No variables exist, so setVariable always returns false and the binding pass has nothing to
   * do.
   */
  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() { }
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() { }
}
