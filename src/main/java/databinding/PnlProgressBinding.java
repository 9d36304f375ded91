/*
 * Keeps the included progress panel's root and the ProgressBar found inside it;
 * FrgMyCertDetailBinding builds it from layout_progress.
 */
package databinding;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.ixretor.whosfanglobal.R;

/** Binding of pnl_progress. */
public class PnlProgressBinding implements ViewBinding {
  @NonNull public final ProgressBar progressBar;
  private final View root;

  public PnlProgressBinding(@NonNull View root) {
    // The root is kept separately because getRoot returns the panel, not the ProgressBar.
    this.root = root;
    progressBar = root.findViewById(R.id.progress_bar);
  }

  @Override @NonNull public View getRoot() { return root; }
}
