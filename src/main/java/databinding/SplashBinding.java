/*
 * Shows the splash view model's title, description and message in three text views by observing
 * them with the binding's lifecycle owner. setViewModel and invalidateAll call requestRebind,
 * which schedules executeBindings. That pass registers the observers once, and from then on each
 * emitted value goes straight into its view. A lifecycle owner must be set, or nothing is
 * observed.
 */
package databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.splash.vm.SplashViewModel;

/** Binding of act_splash: the three texts follow the view model's title, description and message. */
public class SplashBinding extends ViewDataBinding {
  @NonNull public final ProgressBar loadingView;
  @NonNull public final TextView firstTxt;
  @NonNull public final TextView secondTxt;
  @NonNull public final TextView thirdTxt;
  @Nullable protected SplashViewModel mViewModel;
  /**
   * Set once the three observers are registered and never reset, so they are registered at most
   * once per binding.
   */
  private boolean mObserving;

  public SplashBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 3);
    loadingView = root.findViewById(R.id.loading_view);
    firstTxt = root.findViewById(R.id.first_txt);
    secondTxt = root.findViewById(R.id.second_txt);
    thirdTxt = root.findViewById(R.id.third_txt);
  }

  public void setViewModel(@Nullable SplashViewModel viewModel) {
    mViewModel = viewModel;
    requestRebind();
  }

  @Nullable
  public SplashViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof SplashViewModel) {
      setViewModel((SplashViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected void executeBindings() {
    LifecycleOwner owner = getLifecycleOwner();
    // Returns early until both a model and a lifecycle owner are present; after that, mObserving
    // stops later passes from adding a second observer to each value.
    if (mViewModel == null || owner == null || mObserving) return;
    mObserving = true;
    // Each value is passed to setText as it arrives, for as long as the owner's lifecycle allows;
    // for example, a new title shows up in firstTxt.
    mViewModel.getTitle().observe(owner, firstTxt::setText);
    mViewModel.getDescription().observe(owner, secondTxt::setText);
    mViewModel.getMessage().observe(owner, thirdTxt::setText);
  }
}
