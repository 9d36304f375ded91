/*
 * Holds the coupon list, its empty text and the included progress panel, each found once in the
 * root. The binding carries no variables, so filling the list and showing progress is the caller's
 * job.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;

/** Binding of fragment_my_coupon. */
public class FragmentMyCouponBinding extends ViewDataBinding {
  @NonNull public final androidx.recyclerview.widget.RecyclerView recyclerView;
  @NonNull public final android.widget.TextView emptyView;
  @NonNull public final PnlProgressBinding progress;

  public FragmentMyCouponBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    recyclerView = root.findViewById(R.id.recycler_view);
    emptyView = root.findViewById(R.id.empty_view);
    // The progress include is found by id first, and its root is handed to PnlProgressBinding.
    progress = new PnlProgressBinding(root.findViewById(R.id.progress));
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() { }
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() { }
}
