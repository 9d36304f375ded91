/*
 * Holds the generic alert dialog's title, subtitle, text, a container for custom content and the
 * two action texts. setDialog, called directly or through setVariable with an AlertDialogFragment,
 * wires the actions to the dialog fragment. The remaining hooks are empty because all binding
 * happens inside that setter.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment;

/** Binding of dlg_alert: the positive text calls onOkClick, the negative one dismissAndNotify. */
public class AlertDialogBinding extends ViewDataBinding {
  @NonNull public final TextView tvAlerTitle;
  @NonNull public final TextView tvSubTitle;
  @NonNull public final TextView tvText;
  @NonNull public final FrameLayout vgCustomDlgContainer;
  @NonNull public final TextView tvPositive;
  @NonNull public final TextView tvNegative;
  @Nullable protected AlertDialogFragment mDialog;

  public AlertDialogBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    tvAlerTitle = root.findViewById(R.id.tv_aler_title);
    tvSubTitle = root.findViewById(R.id.tv_sub_title);
    tvText = root.findViewById(R.id.tv_text);
    vgCustomDlgContainer = root.findViewById(R.id.vg_custom_dlg_container);
    tvPositive = root.findViewById(R.id.tv_positive);
    tvNegative = root.findViewById(R.id.tv_negative);
  }

  public void setDialog(@Nullable AlertDialogFragment dialog) {
    mDialog = dialog;
    // Passing null also removes both listeners, so a detached dialog no longer receives clicks
    // from these views.
    tvPositive.setOnClickListener(dialog == null ? null : v -> dialog.onOkClick());
    tvNegative.setOnClickListener(dialog == null ? null : v -> dialog.dismissAndNotify());
  }

  /**
   * Returns the last value given to setDialog, possibly null.
   */
  @Nullable
  public AlertDialogFragment getDialog() {
    return mDialog;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The variable id is not checked: any AlertDialogFragment is taken as the dialog.
    if (variable instanceof AlertDialogFragment) {
      setDialog((AlertDialogFragment) variable);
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
