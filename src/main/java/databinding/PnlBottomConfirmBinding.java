/*
 * Treats the panel's root view as the confirm button itself and finds the label text inside it.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixretor.whosfanglobal.R;

/** Binding of pnl_bottom_confirm: the confirm button and its text. */
public class PnlBottomConfirmBinding implements ViewBinding {
  @NonNull public final View btnConfirm;
  @NonNull public final TextView txtConfirm;

  public PnlBottomConfirmBinding(@NonNull View root) {
    // The root doubles as btnConfirm, so getRoot and btnConfirm are the same view and a click
    // listener covers the whole panel.
    btnConfirm = root;
    txtConfirm = root.findViewById(R.id.txt_confirm);
  }

  @Override
  @NonNull
  public View getRoot() {
    return btnConfirm;
  }
}
