/*
 * Connects the two text buttons of the queue alert dialog to a QueueAlertDialogFragment. setDialog
 * stores the fragment and at once replaces both click listeners. The binding pass is empty because
 * nothing is deferred.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.dialog.fragment.QueueAlertDialogFragment;

/** Binding of dlg_queue_alert: confirm leaves the queue (notifyDismissed), cancel stays (notifyPositiveClick). */
public class QueueAlertDialogBinding extends ViewDataBinding {
  @NonNull public final TextView tvPositive;
  @NonNull public final TextView tvNegative;
  @Nullable protected QueueAlertDialogFragment mDialog;

  public QueueAlertDialogBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    tvPositive = root.findViewById(R.id.tv_positive);
    tvNegative = root.findViewById(R.id.tv_negative);
  }

  public void setDialog(@Nullable QueueAlertDialogFragment dialog) {
    mDialog = dialog;
    // Each listener captures the dialog passed to this call; a null dialog removes both listeners.
    tvPositive.setOnClickListener(dialog == null ? null : v -> dialog.notifyDismissed());
    tvNegative.setOnClickListener(dialog == null ? null : v -> dialog.notifyPositiveClick());
  }

  @Nullable
  public QueueAlertDialogFragment getDialog() {
    return mDialog;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Matches by type only and ignores variableId; anything else, including null, returns false
    // and keeps the current dialog and listeners.
    if (variable instanceof QueueAlertDialogFragment) {
      setDialog((QueueAlertDialogFragment) variable);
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
