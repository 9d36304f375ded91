/*
 * ViewDataBinding for activity_chat that only finds the fragment container from the root view. It
 * has no variables, so setVariable always returns false and there is nothing to execute.
 */
package binding;

import android.view.View;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;

/** Binding of activity_chat: the chat screen's fragment container. */
public class ChatActivityBinding extends ViewDataBinding {
  @NonNull public final FrameLayout fragmentContainer;

  public ChatActivityBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // The layout must contain fragment_container; otherwise this NonNull field is null.
    fragmentContainer = root.findViewById(R.id.fragment_container);
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() {}
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() {}
}
