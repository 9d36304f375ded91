/*
 * Holds the state of a two-step scan screen that runs inside ScanActivity. bind must be called
 * first, because the decoder callback, the capture manager and setActive all use the binding. In
 * "scan_qr" mode, a QR code with a non-empty "q" query parameter restarts ScanActivity in barcode
 * mode with the QR text. In barcode mode, the scanned code is looked up on the server, and a valid
 * album opens AlbumAuthActivity. Failures and camera refusals show alerts whose buttons come back
 * through handleAction or handleConfirm. These handlers either resume scanning or leave the
 * screen.
 */
package viewmodel

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.zxing.BarcodeFormat
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.util.showMarketForSetting
import com.ixretor.whosfanglobal.scan.AlbumAuthActivity
import com.ixretor.whosfanglobal.scan.ScanActivity
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.CaptureManager
import databinding.ScanBinding
import dialog.AlertDialogBuilder
import kotlinx.coroutines.launch
import network.AuthService
import network.ServiceLocator

/**
 * State of the older scan screen: first the album's QR code (an address whose "q" is the album's one-time code),
 * then, on a second ScanActivity, the album's barcode, which the server looks up before AlbumAuthActivity opens.
 */
class ScanViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Set by bind; reading it before bind throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ScanBinding
    /**
     * When this is null, showAlert returns without showing anything, and scanning stays paused.
     */
    var fragmentManager: FragmentManager? = null
    /**
     * Only "scan_qr" picks the QR step; any other value, null included, is treated as the barcode
     * step.
     */
    var scanType: String? = null
    /**
     * The QR text from the first step, sent to AlbumAuthActivity together with the barcode.
     */
    var qrResult: String? = null
    /**
     * Set by the screen when a result comes back, which allows the camera permission to be asked
     * again.
     */
    var activityResultReceived = false
    private var permissionAsked = false
    /** Set while one decoded code is handled, so the continuous decoder's repeats are dropped. */
    private var handling = false

    fun bind(binding: ScanBinding) {
        this.binding = binding
    }

    fun createCaptureManager(intent: Intent, savedInstanceState: Bundle?, activity: Activity): CaptureManager =
        CaptureManager(activity, binding.barcodeView).also { it.initializeFromIntent(intent, savedInstanceState) }

    /** The decoder's answer for this screen's scan type. */
    val scanFormats = BarcodeCallback { result ->
        if (handling) return@BarcodeCallback
        // This stays true after a code is handled, even after an alert, until resumeScan clears
        // it, so codes decoded meanwhile are ignored.
        handling = true
        binding.barcodeView.pause()
        // This assumes the binding's root view was inflated with an Activity context.
        val activity = binding.root.context as Activity
        if ("scan_qr" == scanType) {
            if (result.barcodeFormat == BarcodeFormat.QR_CODE && Uri.parse(result.text).isHierarchical
                && !Uri.parse(result.text).getQueryParameter("q").isNullOrEmpty()) {
                // The full QR text goes to the next screen, and finish removes this one so Back
                // does not return to the QR step.
                activity.startActivity(ScanActivity.createIntent(activity, "scan_barcode", result.text))
                activity.finish()
            } else showAlert(R.string.msg_qr_scan_fail, "dlg_scan_qr_fail", R.string.ok)
            return@BarcodeCallback
        }
        // Spaces are removed before the lookup, so "880 123" is sent as "880123".
        val barcode = result.text.replace(" ", "")
        viewModelScope.launch {
            // Any exception, such as a network failure, becomes null and leads to the
            // invalid-barcode alert.
            val answer = try {
                ServiceLocator.getService(AuthService::class.java).getAlbumInfo(barcode).body()
            } catch (e: Exception) { null }
            val info = answer?.data?.result
            val album = info?.album
            // The album screen opens only when the code is "100" and the answer includes an album;
            // all other cases show the alert.
            if (answer?.isSuccess == true && album != null) {
                activity.startActivity(AlbumAuthActivity.createIntent(activity, qrResult, barcode, album, info))
                activity.finish()
            } else showAlert(R.string.msg_barcode_invalid, "dlg_scan_barcode_fail", R.string.ok)
        }
    }

    /** Scanning runs while the screen is in front and the camera is allowed; the camera is asked for once. */
    fun setActive(activity: Activity, active: Boolean) {
        // Going inactive only pauses the camera; the permission state is left unchanged.
        if (!active) { binding.barcodeView.pause(); return }
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            binding.barcodeView.resume()
        } else if (!permissionAsked || activityResultReceived) {
            permissionAsked = true
            activityResultReceived = false
            // Request code 1 is what the screen's permission result must match to reach
            // onPermissionsGranted or the denial handlers.
            activity.requestPermissions(arrayOf(Manifest.permission.CAMERA), 1)
        }
    }

    fun onPermissionsGranted(activity: Activity) = setActive(activity, true)

    fun onCameraDenied(activity: Activity) =
        showAlert(R.string.msg_permission_deny_camera, "dlg_permission_camera", R.string.go_settings)

    fun onPermissionDenied(activity: Activity) =
        showAlert(R.string.msg_permission_deny_camera, "dlg_permission", R.string.go_settings)

    /** The dialog's button: a permission dialog opens the app's settings (result 334); a failed scan scans again. */
    fun handleAction(activity: Activity, tag: String?) {
        // Any tag beginning with "dlg_permission" covers both permission dialogs; 334 is the
        // request code passed to showMarketForSetting.
        if (tag != null && tag.startsWith("dlg_permission")) activity.showMarketForSetting(334)
        else resumeScan(activity)
    }

    /** The dialog closed: without the camera the screen closes, else scanning goes on. */
    fun handleConfirm(activity: Activity, tag: String?) {
        // Without the camera the screen closes; for a failed scan, closing the dialog also resumes
        // scanning.
        if (tag != null && tag.startsWith("dlg_permission")) activity.finish() else resumeScan(activity)
    }

    private fun resumeScan(activity: Activity) {
        // Clearing the flag first lets the decoder accept the next code once the camera resumes.
        handling = false
        setActive(activity, true)
    }

    private fun showAlert(message: Int, tag: String, button: Int) {
        val fm = fragmentManager ?: return
        AlertDialogBuilder().setMessage(message).setPositiveButton(button).build().show(fm, tag)
    }
}
