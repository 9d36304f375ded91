/*
 * Holds a search bar's input field with its clear and search buttons, as a data binding that has
 * no variables and sets no listeners. Any behaviour has to be attached to these fields from
 * outside.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;

/** Binding of pnl_search_bar. */
public class PnlSearchBarBinding extends ViewDataBinding {
  @NonNull public final android.widget.EditText searchInput;
  @NonNull public final android.widget.ImageButton clearButton;
  @NonNull public final android.widget.ImageButton searchButton;

  public PnlSearchBarBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    searchInput = root.findViewById(R.id.search_input);
    clearButton = root.findViewById(R.id.clear_button);
    searchButton = root.findViewById(R.id.search_button);
  }

  /**
   * Rejects every variable; with invalidateAll and executeBindings empty, nothing here is ever
   * rebound.
   */
  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() { }
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() { }
}
