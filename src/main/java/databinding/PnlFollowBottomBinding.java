/*
 * Holds the bottom panel buttons of the follow screen, next and done, as a data binding with no
 * variables. FrgFollowBinding builds it from the root of the included panel.
 */
package databinding;

import android.view.View;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;

/** Binding of pnl_follow_bottom. */
public class PnlFollowBottomBinding extends ViewDataBinding {
  @NonNull public final ImageButton btnNext;
  @NonNull public final android.widget.Button btnDone;

  public PnlFollowBottomBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    btnNext = root.findViewById(R.id.btn_next);
    btnDone = root.findViewById(R.id.btn_done);
  }

  /**
   * Accepts no variables, so every setVariable call returns false and the binding pass has nothing
   * to run.
   */
  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() { }
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() { }
}
