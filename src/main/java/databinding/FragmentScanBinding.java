/*
 * Holds the scanner screen's DecoratedBarcodeView, the QR and barcode overlay layouts, a hint text
 * and a close button. Nothing is bound or wired here. Starting the scanner, choosing which overlay
 * shows and handling close are the caller's work.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;

/** Binding of fragment_scan. */
public class FragmentScanBinding extends ViewDataBinding {
  @NonNull public final com.journeyapps.barcodescanner.DecoratedBarcodeView barcodeView;
  @NonNull public final android.view.View qrLayout;
  @NonNull public final android.view.View barcodeLayout;
  @NonNull public final android.widget.TextView hintText;
  @NonNull public final android.widget.ImageButton closeButton;

  /**
   * Every view is looked up once, and the fields keep those references for the binding's life.
   */
  public FragmentScanBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    barcodeView = root.findViewById(R.id.barcode_view);
    qrLayout = root.findViewById(R.id.qr_layout);
    barcodeLayout = root.findViewById(R.id.barcode_layout);
    hintText = root.findViewById(R.id.hint_text);
    closeButton = root.findViewById(R.id.close_button);
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() { }
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() { }
}
