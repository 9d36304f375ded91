/*
 * Turns a scanned barcode into an album lookup and reports every outcome as an alert dialog.
 * barcodeScanComplete strips spaces from the scanned text, stores it and starts getAlbumInfo,
 * which collects the repository flow on the IO dispatcher. A null emission, or a response without
 * an album, counts as a failed attempt; a response carrying an album fills mAlbum, result and
 * barcode and posts the album. Dialogs reach the observer through dialogLiveData, and
 * attemptCount, shared by the failure dialogs, picks which variant is shown. buildDeviceInfo
 * formats the stored codes and device details into a text block.
 */
package com.ixretor.whosfanglobal.hats.vm

import android.content.res.Resources
import android.location.LocationManager
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.content.Result
import com.ixretor.whosfanglobal.api.data.content.V3Album
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.hats.repository.ScanRepository
import dialog.AlertDialogBuilder
import resultresponse.ResultResponse
import com.journeyapps.barcodescanner.BarcodeResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ScanViewModel(
    private val scanRepo: ScanRepository
) : ViewModel() {
    /**
     * Each post carries a new map holding exactly one entry, from the dialog tag to the built
     * dialog.
     */
    val dialogLiveData = MutableLiveData<HashMap<String, AlertDialogFragment>>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val loadingState = MutableSharedFlow<Boolean>()
    val albumLiveData = MutableLiveData<V3Album>()

    /**
     * Nullable; when there is no application context, buildDeviceInfo uses an empty string for the
     * unknown label.
     */
    private val resources: Resources? = WFApplication.context?.resources

    /**
     * Assigned only by a successful setData; reading result, barcode or mAlbum before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var result: Result
    /**
     * Increases by one on each failed album lookup and is never reset in this class.
     */
    private var attemptCount = 0

    private val qrStateFlow = MutableStateFlow("")
    val qrFlow = qrStateFlow.asStateFlow()

    lateinit var barcode: String
    lateinit var mAlbum: V3Album

    var scanText: String? = null

    private var qrCode: String? = null
    private var scannedBarcode: String? = null

    private fun getAlbumInfo(barcode: String) {

         viewModelScope.launch(Dispatchers.IO) {
              // Every emission clears the loading flag before it is checked, so loading ends on
              // both success and failure.
              scanRepo.getAlbumInfo(barcode).collect {
                  loadingLiveData.postValue(false);
                  if (it == null) {
                     // A null emission counts as a failed lookup, and the collector moves on to
                     // the next emission.
                     countFailedScan()
                     return@collect
                 }
                 setData(it)
             }
         }


    }

    private fun countFailedScan() {
        attemptCount++
        showBarcodeFailDialog(attemptCount)
    }

    private fun showAlertDialog(messageRes: Int, tag: String, buttonRes: Int) {
        // The dialog is built on the calling thread and only handed over from the IO coroutine,
        // which is why postValue is used.
        val alertDialog = AlertDialogBuilder()
            .setMessage(messageRes)
            .setPositiveButton(buttonRes)
            .build()

        viewModelScope.launch(Dispatchers.IO) {
             HashMap<String, AlertDialogFragment>().let {
                it[tag] = alertDialog
                dialogLiveData.postValue(it);
            }
        }
    }

    fun showQrScanFail() {
        // Reads attemptCount without changing it, so only failed barcode lookups move it past the
        // threshold.
        if (attemptCount < 4) {
            showAlertDialog(R.string.msg_qr_scan_fail, "dlg_scan_qr_fail", R.string.ok)
        } else {
            showAlertDialog(
                R.string.msg_qr_scan_fail, "dlg_scan_qr_qna", R.string.msg_qr_scan_fail_qna
            )
        }
    }

    fun showQrComplete() {
        showAlertDialog(R.string.msg_qr_scan_complete, "dlg_scan_qr", R.string.ok)
    }

    fun showBarcodeScanFail() {
        if (attemptCount < 4) {
            showAlertDialog(R.string.msg_barcode_scan_fail, "dlg_scan_barcode_fail", R.string.ok)
        } else {
            showAlertDialog(
                R.string.msg_barcode_scan_fail,
                "dlg_scan_barcode_qna",
                R.string.msg_qr_scan_fail_qna
            )
        }
    }

    /**
     * Receives the count after countFailedScan has incremented it. Failures one to three show the
     * OK dialog. From the fourth onward the dialog shows the QnA button instead.
     */
    private fun showBarcodeFailDialog(attemptCount: Int) {
        if (attemptCount < 4) {
            showAlertDialog(R.string.msg_barcode_invalid, "dlg_scan_barcode_fail", R.string.ok)
        } else {
            showAlertDialog(
                R.string.msg_barcode_invalid,
                "dlg_scan_barcode_qna",
                R.string.msg_qr_scan_fail_qna
            )
        }
    }

    private fun showScanComplete() {
        showAlertDialog(R.string.msg_barcode_scan_complete, "dlg_scan_complete", R.string.ok)
    }

    fun showCameraDenied() {
        showAlertDialog(
            R.string.msg_permission_deny_camera,
            "dlg_permission_camera",
            R.string.go_settings
        )
    }

    fun showGpsDenied() {
        showAlertDialog(
            R.string.msg_permission_deny_gps_for_album,
            "dlg_permission_location",
            R.string.go_settings
        )
    }

    fun showGpsOff() {
        showAlertDialog(
            R.string.msg_deny_gps_turn_off, "dlg_settings_location", R.string.go_settings
        )
    }

    fun barcodeScanComplete(result: BarcodeResult) {
        viewModelScope.launch(Dispatchers.IO) {
            loadingLiveData.postValue(false);
        }

        // Removes only space characters, so "880 1234 5678" becomes "88012345678"; tabs and other
        // whitespace are kept.
        val cleaned = result.text.replace(" ".toRegex(), "")
        scannedBarcode = cleaned
        getAlbumInfo(cleaned)
    }

    fun isLocationEnabled(lm: LocationManager): Boolean {
        val gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Returns true only when both the GPS and the network providers are on, so either one
        // being off counts as location off.
        return gpsEnabled && networkEnabled
    }

    fun setData(data: ResultResponse<Result>) {
        val body = data.result
        // Reached from getAlbumInfo, but it is public and can also be called directly with a
        // response.
        if (body != null && body.album != null) {
            mAlbum = body.album!!
            viewModelScope.launch(Dispatchers.IO) {
                albumLiveData.postValue(mAlbum)
            }
            result = body
            barcode = mAlbum.barcode.toString()
            showScanComplete()
            return
        }
        // A response without a body or album counts as a failed attempt, the same as a null
        // emission.
        countFailedScan()
    }

    fun buildDeviceInfo(): String {
        val unknown = resources?.getString(R.string.unknown) ?: ""
        // Either value falls back to the localized unknown label when nothing has been stored.
        val qrCodeValue = qrCode ?: unknown
        val barcodeValue = scannedBarcode?.replace(" ".toRegex(), "") ?: unknown

        // The os value and the version text are fixed literals, not read from the build at
        // runtime.
        return "\n\n" +
                "====================\n" +
                "os : 2\n" +
                "device : ${Build.MODEL}\n" +
                "language : ${CommonUtils.getLanguageTag()}\n" +
                "version : 2.10.12(335)\n" +
                "QRCODE : $qrCodeValue \n" +
                "barcode : $barcodeValue\n" +
                "===================="

    }
}
