/*
 * Holds the certificate detail screen's views and routes three buttons to a MyCertDetailViewModel.
 * The views include a bottom sheet, capture areas, an overlay and a nested progress panel. The
 * listeners read the stored model when a button is clicked, not when they are set, so swapping or
 * clearing the model takes effect without rewiring. setVariable always returns false, so the model
 * reaches this binding only through setViewModel.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.my.cert.vm.MyCertDetailViewModel;

/** Binding of frg_my_cert_detail (variable viewModel: the ok, share and exchange buttons call it). */
public class FrgMyCertDetailBinding extends ViewDataBinding {
  @NonNull public final View layoutBottomSheet, layoutButtons, viewCaptureTop, viewCaptureBottom, viewOverlay;
  @NonNull public final android.widget.TextView tvCertComplete;
  @NonNull public final android.widget.Button btnOk, btnShare, btnExchange;
  @NonNull public final PnlProgressBinding layoutProgress;
  @Nullable private MyCertDetailViewModel mViewModel;

  public FrgMyCertDetailBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    layoutBottomSheet = root.findViewById(R.id.layout_bottom_sheet);
    layoutButtons = root.findViewById(R.id.layout_buttons);
    viewCaptureTop = root.findViewById(R.id.view_capture_top);
    viewCaptureBottom = root.findViewById(R.id.view_capture_bottom);
    viewOverlay = root.findViewById(R.id.view_overlay);
    tvCertComplete = root.findViewById(R.id.tv_cert_complete);
    btnOk = root.findViewById(R.id.btn_ok);
    btnShare = root.findViewById(R.id.btn_share);
    btnExchange = root.findViewById(R.id.btn_exchange);
    // The progress panel is wrapped in a view binding built from the root of the included layout.
    layoutProgress = new PnlProgressBinding(root.findViewById(R.id.layout_progress));
  }

  public void setViewModel(@Nullable MyCertDetailViewModel viewModel) {
    mViewModel = viewModel;
    // Each call installs fresh listeners that look up mViewModel at click time; with a null model
    // a click does nothing instead of failing.
    btnOk.setOnClickListener(v -> { if (mViewModel != null) mViewModel.onClickOk(); });
    btnShare.setOnClickListener(v -> { if (mViewModel != null) mViewModel.onClickShare(); });
    btnExchange.setOnClickListener(v -> { if (mViewModel != null) mViewModel.clickExchange(); });
  }
  @Nullable public MyCertDetailViewModel getViewModel() { return mViewModel; }

  /**
   * Rejects every id and value, including a MyCertDetailViewModel; callers must use setViewModel.
   */
  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() { }
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() { }
}
