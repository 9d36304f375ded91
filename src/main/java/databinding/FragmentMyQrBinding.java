/*
 * Holds the personal QR screen's views: title and subtitle, the QR image, a countdown text,
 * refresh and close buttons, and a progress bar. Each is looked up once in the constructor. No
 * variables or listeners are set here, so the caller draws the code, runs the countdown and
 * handles both buttons.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;

/** Binding of fragment_my_qr. */
public class FragmentMyQrBinding extends ViewDataBinding {
  @NonNull public final android.widget.TextView txtTitle;
  @NonNull public final android.widget.TextView txtSubtitle;
  @NonNull public final android.widget.ImageView imgQr;
  @NonNull public final android.widget.TextView txtCountdown;
  @NonNull public final android.widget.Button btnRefresh;
  @NonNull public final android.widget.Button btnClose;
  /**
   * This is a ProgressBar itself, not an included panel, so visibility is set on it directly.
   */
  @NonNull public final android.widget.ProgressBar progress;

  public FragmentMyQrBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    txtTitle = root.findViewById(R.id.txt_title);
    txtSubtitle = root.findViewById(R.id.txt_subtitle);
    imgQr = root.findViewById(R.id.img_qr);
    txtCountdown = root.findViewById(R.id.txt_countdown);
    btnRefresh = root.findViewById(R.id.btn_refresh);
    btnClose = root.findViewById(R.id.btn_close);
    progress = root.findViewById(R.id.progress);
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() { }
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() { }
}
