/*
 * Holds the follow search panel's text field with its clear and search buttons, built by
 * FrgFollowBinding from the included panel's root. It declares no variables and sets no listeners,
 * so any search behaviour has to be attached to these fields from outside.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;

/** Binding of pnl_follow_search. */
public class PnlFollowSearchBinding extends ViewDataBinding {
  @NonNull public final EditText edtSearch;
  @NonNull public final ImageButton btnClear;
  @NonNull public final ImageButton btnSearch;

  public PnlFollowSearchBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    edtSearch = root.findViewById(R.id.edt_search);
    btnClear = root.findViewById(R.id.btn_clear);
    btnSearch = root.findViewById(R.id.btn_search);
  }

  /**
   * Every value is rejected, so passing a variable here has no effect.
   */
  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() { }
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() { }
}
