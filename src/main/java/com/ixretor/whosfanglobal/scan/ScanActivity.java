/*
 * Runs a camera scanner in QR or barcode mode, chosen by the type_scan extra. onCreate sets up
 * window transitions, data binding and a ScanViewModel, then pushes the scan type and any earlier
 * QR result into the view model and shows the matching mask and hint. It then gets a
 * CaptureManager from the view model and starts continuous decoding on the bound barcode view.
 * Lifecycle, permission, result and dialog callbacks are forwarded to the view model or the
 * capture manager.
 */
package com.ixretor.whosfanglobal.scan;

import viewmodel.ScanViewModel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.transition.Visibility;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import databinding.ScanBinding;

import com.google.android.material.transition.platform.MaterialSharedAxis;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment;
import com.journeyapps.barcodescanner.CaptureManager;

public class ScanActivity extends AppCompatActivity implements AlertDialogFragment.AlertDialogListener {

  /**
   * Created in onCreate and used by onPause, onDestroy and onSaveInstanceState, so those callbacks
   * rely on onCreate having finished.
   */
  private CaptureManager captureManager;

  private ScanBinding binding;
  private ScanViewModel viewModel;

  private String scanType, capturedQrResult;

  /**
   * qrResult may be null; the scan type is compared below against "scan_qr" and "scan_barcode".
   */
  public static Intent createIntent(Context context, String scanType, @Nullable String qrResult) {
    Intent intent = new Intent(context, ScanActivity.class);
    intent.putExtra("type_scan", scanType);
    intent.putExtra("qr_result", qrResult);
    return intent;
  }

  private void setupTransitions() {
    Window window = getWindow();
    Visibility visibility = new MaterialSharedAxis(MaterialSharedAxis.Z, true);
    Visibility forwardDirectionVisibility = new MaterialSharedAxis(MaterialSharedAxis.Z, false);
    Visibility reenterDirectionVisibility = new MaterialSharedAxis(MaterialSharedAxis.Z, false);
    // The transition feature must be requested before any content is set, which is why onCreate
    // calls this before binding the layout.
    window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);

    window.setReenterTransition(forwardDirectionVisibility);
    window.setEnterTransition(visibility);
    window.setReturnTransition(reenterDirectionVisibility);
    visibility.addTarget(R.id.scan_relative);
    forwardDirectionVisibility.addTarget(R.id.scan_relative);
    reenterDirectionVisibility.addTarget(R.id.scan_relative);
    window.setReturnTransition(reenterDirectionVisibility);

    window.setAllowEnterTransitionOverlap(true);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Either of these two request codes tells the view model that a result came back; any other
    // code is ignored here.
    if(requestCode == 334 ||
      requestCode == 335) {
      viewModel.setActivityResultReceived(true);
    }
  }

  /**
   * From the barcode scanner, going back reopens the QR scanner.
   */
  @Override
  public void onBackPressed() {
    // scanType is dereferenced here, so the type_scan extra must be present.
    if(scanType.equalsIgnoreCase("scan_barcode")) {
      Bundle transitionBundle =
        ActivityOptions.makeSceneTransitionAnimation(this)
          .toBundle();

      startActivity(ScanActivity.createIntent(this, "scan_qr", null), transitionBundle);
      finish();
    }
    super.onBackPressed();
  }

  private void initBindingAndViewModel() {
    binding = DataBindingUtil.setContentView(this, R.layout.activity_scan_custom);
    ViewModelProvider.AndroidViewModelFactory appViewModelFactory
      = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
    viewModel = new ViewModelProvider(this, appViewModelFactory).get(ScanViewModel.class);
    viewModel.bind(binding);

    viewModel.setFragmentManager(getSupportFragmentManager());
  }

  private void readIntentExtras() {
    // These extras are read after the view model exists because they go straight into it; either
    // may be absent.
    scanType = getIntent().getStringExtra("type_scan");
    capturedQrResult = getIntent().getStringExtra("qr_result");

    viewModel.setScanType(scanType);
    viewModel.setQrResult(capturedQrResult);
  }

  private void updateHint() {
    // Any value other than exactly "scan_qr", null included, selects the barcode mask and hint.
    if("scan_qr".equals(scanType)) {
      binding.qrMaskView.setVisibility(View.VISIBLE);
      binding.barcodeMaskView.setVisibility(View.GONE);
      binding.hintText.setText(R.string.scan_qr_hint);
    } else {
      binding.qrMaskView.setVisibility(View.GONE);
      binding.barcodeMaskView.setVisibility(View.VISIBLE);
      binding.hintText.setText(R.string.scan_barcode_hint);
    }
  }

  @SuppressLint("SourceLockedOrientationActivity")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setupTransitions();

    initBindingAndViewModel();

    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

    readIntentExtras();
    updateHint();

    setupViews();

    // The bundle that onSaveInstanceState below fills is handed back here on re-creation.
    captureManager = viewModel.createCaptureManager(getIntent(), savedInstanceState, this);

    binding.barcodeView.decodeContinuous(viewModel.getScanFormats());
    // The view model starts out inactive, and onResume switches it to active.
    viewModel.setActive(this, false);
  }

  private void setupViews() {
    // The library's own viewfinder is hidden, leaving the QR or barcode mask views to frame the
    // scan area.
    binding.barcodeView.getViewFinder().setVisibility(View.INVISIBLE);
    binding.backButton.setOnClickListener(view -> onBackClick(view));
  }

  private void onBackClick(View view) {
    onBackPressed();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    captureManager.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    captureManager.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    boolean permissionDenied = false;

    // Only the first denied permission is acted on: a camera denial and any other denial go to
    // separate handlers, then the loop stops. With empty arrays nothing counts as denied, so the
    // granted path runs.
    for(int g = 0; g < permissions.length; ++g) {
      if(grantResults[g] != PackageManager.PERMISSION_GRANTED) {
        if(permissions[g].equalsIgnoreCase(Manifest.permission.CAMERA)) {
          // camera permission denied
          viewModel.onCameraDenied(this);
        } else {
          // some other permission denied
          viewModel.onPermissionDenied(this);
        }

        permissionDenied = true;
        break;
      }
    }

    if(!permissionDenied) {
      viewModel.onPermissionsGranted(this);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    viewModel.setActive(this, true);
  }

  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    captureManager.onSaveInstanceState(outState);
  }

  @Override
  public void onDismissed(Dialog dialog, String extra) {
    // In both dialog callbacks the dialog is closed before the view model reacts to the extra.
    dialog.dismiss();

    viewModel.handleConfirm(this, extra);
  }

  @Override
  public void onPositiveClick(Dialog dialog, String extra, @Nullable Bundle data) {
    dialog.dismiss();

    viewModel.handleAction(this, extra);
  }
}
