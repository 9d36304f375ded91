/*
 * Connects the frg_my_follow action button to a MyFollowViewModel. setViewModel and invalidateAll
 * both rerun executeBindings right away. That pass replaces the click listener with one bound to
 * the current model, or removes it when the model is null.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.my.follow.vm.MyFollowViewModel;

/** Binding of frg_my_follow: the action button ("follow more") asks the view model to open the follow screen. */
public class FrgMyFollowBinding extends ViewDataBinding {
  @NonNull public final View actionButton;
  @Nullable protected MyFollowViewModel mViewModel;

  public FrgMyFollowBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    actionButton = root.findViewById(R.id.action_button);
  }

  @Nullable public MyFollowViewModel getViewModel() { return mViewModel; }

  public void setViewModel(@Nullable MyFollowViewModel viewModel) {
    mViewModel = viewModel;
    executeBindings();
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only a MyFollowViewModel is accepted, whatever variableId is; anything else returns false
    // and leaves the current model in place.
    if (!(variable instanceof MyFollowViewModel)) return false;
    setViewModel((MyFollowViewModel) variable);
    return true;
  }
  @Override public void invalidateAll() { executeBindings(); }
  @Override public boolean hasPendingBindings() { return false; }

  @Override protected void executeBindings() {
    // The final copy fixes which model this listener calls; a later setViewModel installs a new
    // listener.
    final MyFollowViewModel vm = mViewModel;
    actionButton.setOnClickListener(vm == null ? null : v -> vm.onFollowClick());
  }
}
