/*
 * Exposes an included loading panel whose root view is itself the loading view.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding of pnl_loading: the full-screen loading view. */
public class PnlLoadingBinding implements ViewBinding {
  @NonNull public final View loadingView;

  public PnlLoadingBinding(@NonNull View root) {
    // loadingView and getRoot are the same object, so showing or hiding either one affects the
    // whole panel.
    loadingView = root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return loadingView;
  }
}
