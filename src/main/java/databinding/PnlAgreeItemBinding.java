package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding of pnl_agree_item (included twice in frg_service_agree). */
public class PnlAgreeItemBinding implements ViewBinding {
  @NonNull private final View root;

  public PnlAgreeItemBinding(@NonNull View root) {
    this.root = root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
