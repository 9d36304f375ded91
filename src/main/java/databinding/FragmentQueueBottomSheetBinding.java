/*
 * Binds the queue bottom sheet. The status, count and wait-time texts, the cancel button and the
 * progress bar are only held for the caller, while the character image follows the QueueViewModel.
 * setViewModel and invalidateAll request a rebind, and executeBindings then observes the character
 * LiveData with the lifecycle owner. The owner must therefore be set for the image to update.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.dialog.fragment.vm.QueueViewModel;

/** Binding of fragment_queue_bottom_sheet: the character image follows the view model. */
public class FragmentQueueBottomSheetBinding extends ViewDataBinding {
  @NonNull public final LinearLayout bottomSheet;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final TextView statusText;
  @NonNull public final TextView countText;
  @NonNull public final TextView waitTimeText;
  @NonNull public final Button cancelButton;
  @NonNull public final ImageView imgCharacter;
  @Nullable protected QueueViewModel mViewModel;
  /**
   * Set once the observer is attached and never cleared, so later rebinds add no second observer.
   */
  private boolean mObserving;

  public FragmentQueueBottomSheetBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 1);
    bottomSheet = root.findViewById(R.id.bottom_sheet);
    progressBar = root.findViewById(R.id.progress_bar);
    statusText = root.findViewById(R.id.status_text);
    countText = root.findViewById(R.id.count_text);
    waitTimeText = root.findViewById(R.id.wait_time_text);
    cancelButton = root.findViewById(R.id.cancel_button);
    imgCharacter = root.findViewById(R.id.img_character);
  }

  public void setViewModel(@Nullable QueueViewModel viewModel) {
    mViewModel = viewModel;
    requestRebind();
  }

  @Nullable
  public QueueViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof QueueViewModel) {
      setViewModel((QueueViewModel) variable);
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
    // Any missing piece makes this a no-op, leaving the work for a later rebind; once mObserving
    // is true, a new view model or owner is not observed.
    if (mViewModel == null || owner == null || mObserving) return;
    mObserving = true;
    // Null values are skipped, so the image keeps its last resource.
    mViewModel.getCharacterLiveData().observe(owner, res -> { if (res != null) imgCharacter.setImageResource(res); });
  }
}
