/*
 * Holds the custom scan screen's views: the journeyapps DecoratedBarcodeView camera preview,
 * separate QR-code and barcode overlay masks, a hint line and a back button. It declares no
 * variables and wires nothing. Scanning, switching masks and handling back all have to be driven
 * from outside through these fields.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.scan.BarcodeMask;
import com.ixretor.whosfanglobal.scan.QRCodeMask;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/** Binding of activity_scan_custom. */
public class ScanBinding extends ViewDataBinding {
  @NonNull public final DecoratedBarcodeView barcodeView;
  @NonNull public final QRCodeMask qrMaskView;
  @NonNull public final BarcodeMask barcodeMaskView;
  @NonNull public final TextView hintText;
  @NonNull public final View backButton;

  public ScanBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    barcodeView = root.findViewById(R.id.barcode_view);
    qrMaskView = root.findViewById(R.id.qr_mask_view);
    barcodeMaskView = root.findViewById(R.id.barcode_mask_view);
    hintText = root.findViewById(R.id.hint_text);
    backButton = root.findViewById(R.id.back_button);
  }

  /**
   * Every variable is rejected and the binding pass is empty.
   */
  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() { }
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() { }
}
