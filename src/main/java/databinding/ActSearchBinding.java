/*
 * Data binding for the search screen. It has no variables and exposes the nested binding of the
 * search bar and the content frame.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;

/** Binding of act_search. */
public class ActSearchBinding extends ViewDataBinding {
  @NonNull public final PnlSearchBarBinding searchBar;
  @NonNull public final android.widget.FrameLayout pnlContentSearch;

  public ActSearchBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // The nested binding is built on the included view found by search_bar and shares this
    // binding's component.
    searchBar = new PnlSearchBarBinding(bindingComponent, root.findViewById(R.id.search_bar));
    pnlContentSearch = root.findViewById(R.id.pnl_content_search);
  }

  /**
   * Always false, because this binding has no variables to set.
   */
  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() { }
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() { }
}
