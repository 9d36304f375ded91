/*
 * Wraps a pnl_agree_item root for view-binding callers and exposes only that root, with no child
 * views.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding of pnl_agree_item (included twice in frg_service_agree). */
public class PnlAgreeItemBinding implements ViewBinding {
  @NonNull private final LinearLayout root;

  public PnlAgreeItemBinding(@NonNull View root) {
    // The cast throws ClassCastException unless the view passed in is a LinearLayout.
    this.root = (LinearLayout) root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
