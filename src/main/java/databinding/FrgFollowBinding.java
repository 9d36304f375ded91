/*
 * Binds the follow screen: it wraps the included search panel and bottom panel in their own
 * bindings and connects two buttons to a FollowViewModel. setViewModel stores the model and at
 * once reruns executeBindings, which rebuilds both click listeners from the current model. A new
 * model therefore replaces the old targets, and null removes the listeners.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.star.follow.vm.FollowViewModel;

/** Binding of frg_follow: the add-star button asks the view model for the dialog, complete closes. */
public class FrgFollowBinding extends ViewDataBinding {
  @NonNull public final PnlFollowSearchBinding pnlInputSearch;
  @NonNull public final PnlFollowBottomBinding pnlBottom;
  @NonNull public final Button btnNext;
  @NonNull public final Button btnComplete;
  @Nullable protected FollowViewModel mViewModel;

  public FrgFollowBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Each included panel gets its own binding built from its root view and shares this binding's
    // component.
    pnlInputSearch = new PnlFollowSearchBinding(bindingComponent, root.findViewById(R.id.pnl_input_search));
    pnlBottom = new PnlFollowBottomBinding(bindingComponent, root.findViewById(R.id.pnl_bottom));
    // The field named btnNext holds the view with id btn_add_star; a click calls onAddStarClick.
    btnNext = root.findViewById(R.id.btn_add_star);
    btnComplete = root.findViewById(R.id.btn_complete);
  }

  public void setViewModel(@Nullable FollowViewModel viewModel) {
    mViewModel = viewModel;
    executeBindings();
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) {
    if (!(variable instanceof FollowViewModel)) return false;
    setViewModel((FollowViewModel) variable);
    return true;
  }
  @Override public void invalidateAll() { executeBindings(); }
  @Override public boolean hasPendingBindings() { return false; }

  @Override protected void executeBindings() {
    // Copying the field into a final local fixes which model these lambdas call; a later
    // setViewModel builds new listeners instead of changing these.
    final FollowViewModel vm = mViewModel;
    btnNext.setOnClickListener(vm == null ? null : v -> vm.onAddStarClick());
    btnComplete.setOnClickListener(vm == null ? null : v -> vm.onCloseClick());
  }
}
