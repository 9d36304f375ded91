/*
 * Holds the chart term screen's list, the error view with its refresh button, and a loading
 * indicator, and keeps a TermChartFragmentViewModel. The view model is stored through setViewModel
 * or setVariable but never read here, so setting it changes nothing in the views.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.hanteochart.vm.TermChartFragmentViewModel;

/** Binding of fragment_term_chart: the term rows, the error view with its refresh button, loading. */
public class FragmentTermChartBinding extends ViewDataBinding {
  /** The loading view. */
  public static final class LoadingLayout {
    @NonNull public final ProgressBar loadingView;

    /**
     * Searched from the fragment root, not from an include, because the constructor passes root.
     */
    LoadingLayout(View root) {
      loadingView = root.findViewById(R.id.loading_view);
    }
  }

  @NonNull public final RecyclerView recyclerView;
  @NonNull public final View errorView;
  @NonNull public final Button refreshButton;
  @NonNull public final LoadingLayout loadingLayout;
  @Nullable protected TermChartFragmentViewModel mViewModel;

  public FragmentTermChartBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    recyclerView = root.findViewById(R.id.recycler_view);
    errorView = root.findViewById(R.id.error_view);
    refreshButton = root.findViewById(R.id.refresh_button);
    loadingLayout = new LoadingLayout(root);
  }

  /**
   * Stores the model only; no rebind is requested.
   */
  public void setViewModel(@Nullable TermChartFragmentViewModel viewModel) {
    mViewModel = viewModel;
  }

  @Nullable
  public TermChartFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Matches by type, not by variableId; anything else returns false.
    if (variable instanceof TermChartFragmentViewModel) {
      setViewModel((TermChartFragmentViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
