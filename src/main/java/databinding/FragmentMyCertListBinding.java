/*
 * Holds the certificate list and its empty text, plus a MyCertListViewModel reference.
 * setViewModel and getViewModel only store and return it; no observer or rebind follows, so the
 * caller fills the list and toggles the empty view.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.my.cert.vm.MyCertListViewModel;

/** Binding of fragment_my_cert_list (variable viewModel). */
public class FragmentMyCertListBinding extends ViewDataBinding {
  @NonNull public final androidx.recyclerview.widget.RecyclerView recyclerView;
  @NonNull public final android.widget.TextView emptyView;
  @Nullable private MyCertListViewModel mViewModel;

  public FragmentMyCertListBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    recyclerView = root.findViewById(R.id.recycler_view);
    emptyView = root.findViewById(R.id.empty_view);
  }

  public void setViewModel(@Nullable MyCertListViewModel viewModel) { mViewModel = viewModel; }
  @Nullable public MyCertListViewModel getViewModel() { return mViewModel; }

  /**
   * Returns false even for a MyCertListViewModel, so the model must be set through setViewModel
   * directly.
   */
  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() { }
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() { }
}
