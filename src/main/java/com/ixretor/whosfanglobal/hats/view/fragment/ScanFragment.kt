/*
 * Hosts a continuous camera scanner for QR codes or barcodes that runs only once camera and
 * location permissions are granted and location services are on. onViewCreated reads the
 * arguments, sets up the views, starts the flow collectors and LiveData observers, and then builds
 * the CaptureManager and checks permissions. Permission results and dialog buttons lead into
 * startLocationCheck, the only place that resumes the camera. Scan outcomes arrive on the
 * activity-scoped HATSSharedViewModel, pause the camera and become dialogs through ScanViewModel,
 * and each dialog's tag then decides the next step. pendingPermissionRetry links the settings
 * paths to onResume, so permissions are asked for again only after a trip to settings.
 */
package com.ixretor.whosfanglobal.hats.view.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.util.MarketUtils
import com.ixretor.whosfanglobal.common.util.openAppSettings
import com.ixretor.whosfanglobal.common.util.sendEmail
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.global.ViewModelFactory
import com.ixretor.whosfanglobal.hats.vm.HATSSharedViewModel
import com.ixretor.whosfanglobal.hats.vm.ScanViewModel
import com.ixretor.whosfanglobal.webview.qrsync.QRSyncActivity
import com.journeyapps.barcodescanner.CaptureManager
import constants.ScanConstants
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentScanBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import permission.PermissionChecker

@AndroidEntryPoint
class ScanFragment : Hilt_ScanFragment(), AlertDialogFragment.AlertDialogListener, WFToolbar.OnMenuItemClickListener {
    
    /**
     * Assigned in onCreateView, so it is only usable from onViewCreated onward.
     */
    private lateinit var binding: FragmentScanBinding
    private val scanViewModel by viewModels<ScanViewModel> { ViewModelFactory(requireActivity().application) }
    /**
     * Scoped to the activity, so scan results, mode and album are shared with anything else in the
     * same activity that requests this view model.
     */
    private val sharedViewModel by activityViewModels<HATSSharedViewModel>()
    /**
     * Holds the "type_scan" argument. "scan_qr" selects the QR layout, and any other value,
     * including null, selects the barcode layout.
     */
    private var scanType: String? = null
    /**
     * Stays null until setupScanner runs, which is why the lifecycle callbacks reach it through a
     * safe call.
     */
    private var captureManager: CaptureManager? = null
    /**
     * Set when the user is sent to a settings screen. onResume consumes it to request the
     * still-denied permissions once more.
     */
    private var pendingPermissionRetry = false
    
    /**
     * Checks the results one by one and stops at the first denial. A denied camera shows the
     * camera dialog, and any other denied permission shows the GPS dialog. Only when nothing is
     * denied does it go on to the location check.
     */
    private val permissionLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        // A permission without a result counts as granted
        for (p in permissions.keys) {
            val granted = permissions[p] ?: true
            if (!granted) {
                if (p == android.Manifest.permission.CAMERA) {
                    scanViewModel.showCameraDenied()
                } else {
                    scanViewModel.showGpsDenied()
                }
                return@registerForActivityResult
            }
        }
        startLocationCheck()
    }
    
    /**
     * Pauses the camera first, so no further decodes arrive while the dialog or next screen for
     * this result is up. If BARCODE_COMPLETE comes with no barcodeResult, or QR_SYNC with no
     * qrText, nothing follows and the camera stays paused.
     */
    private val scanResultCollector = object : FlowCollector<HATSSharedViewModel.ScanResult> {
        override suspend fun emit(value: HATSSharedViewModel.ScanResult) {
            captureManager?.onPause()
            when (value) {
                HATSSharedViewModel.ScanResult.QR_COMPLETE -> scanViewModel.showQrComplete()
                HATSSharedViewModel.ScanResult.QR_WRONG -> scanViewModel.showQrScanFail()
                HATSSharedViewModel.ScanResult.BARCODE_COMPLETE -> {
                    val result = sharedViewModel.barcodeResult
                    if (result != null) {
                        scanViewModel.barcodeScanComplete(result)
                    }
                }
                HATSSharedViewModel.ScanResult.BARCODE_WRONG -> scanViewModel.showBarcodeScanFail()
                HATSSharedViewModel.ScanResult.QR_SYNC -> {
                    val qr = sharedViewModel.qrText
                    if (qr != null) {
                        // Passes the current redirect flag along with the scanned text to the sync
                        // screen.
                        val intent = QRSyncActivity.createIntent(requireActivity(), qr, sharedViewModel.redirectFlow.value)
                        startActivity(intent)
                    }
                }
                else -> {}
            }
        }
    }
    
    /**
     * Shows each dialog under its map key as the fragment tag. That tag is the string
     * onPositiveClick and onDismissed switch on, and setting this fragment as listener is what
     * routes the clicks back here.
     */
    private val dialogObserver = Observer<HashMap<String, AlertDialogFragment>> { dialogs ->
        for (key in dialogs.keys) {
            lifecycleScope.launch(Dispatchers.Main) {
                val fragment = dialogs[key]
                fragment?.setListener(this@ScanFragment)
                fragment?.show(childFragmentManager, key)
            }
        }
    }
    
    /**
     * The activity result itself is ignored. Marking the retry makes the next onResume request the
     * still-denied permissions again.
     */
    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { pendingPermissionRetry = true }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_scan, container, false)
        return binding.root
    }
    
    /**
     * readArguments must come before updateScanViews(null) so the fallback to scanType has a
     * value. setupScanner comes last because checkPermissions may reach startLocationCheck, which
     * dereferences captureManager.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        updateScanViews(null)
        setupViews()
        collectFlows()
        observeViewModel()
        setupScanner(savedInstanceState)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        captureManager?.onDestroy()
    }
    
    override fun onPause() {
        super.onPause()
        captureManager?.onPause()
    }
    
    override fun onResume() {
        super.onResume()
        // On first launch this runs right after checkPermissions(false). With no retry pending it
        // only resumes the camera when everything is already granted.
        checkPermissions(true)
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureManager?.onSaveInstanceState(outState)
    }
    
    override fun onMenuItemClick(itemId: Int) {
        if (itemId == R.id.ab_back) {
            activity?.finish()
        }
    }
    
    /**
     * Tags not listed here, such as the GPS-off or failure dialogs, fall through to a new location
     * check. "dlg_scan_qr" switches the screen into barcode mode before the check.
     */
    override fun onPositiveClick(dlg: Dialog, tag: String, bundle: Bundle?) {
        dlg.dismiss()
        when (tag) {
            "dlg_scan_qr_qna", "dlg_scan_barcode_qna" -> {
                showAuthFailure()
                return
            }
            "dlg_scan_qr" -> {
                applyScanType("scan_barcode")
                startLocationCheck()
                return
            }
            "sync" -> {
                startLocationCheck()
                return
            }
            "dlg_scan_complete" -> {
                // Signals the shared view model that authentication succeeded. The emit runs in a
                // coroutine because authStateFlow.emit suspends.
                lifecycleScope.launch(Dispatchers.IO) { 
                    sharedViewModel.authStateFlow.emit(HATSSharedViewModel.AuthState.AUTH)
                }
                return
            }
            "dlg_permission_camera", "dlg_permission_location" -> {
                pendingPermissionRetry = true
                MarketUtils.openAppSettings(requireActivity(), 335)
                return
            }
            "dlg_settings_location" -> {
                pendingPermissionRetry = true
                CommonUtils.showToastRes(requireContext(), R.string.msg_turn_on_gps)
                settingsLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                pendingPermissionRetry = true
                return
            }
        }
        startLocationCheck()
    }
    
    /**
     * Unlike the positive button, dismissing the QR help, permission or location-settings dialog
     * closes the activity. "dlg_scan_barcode_qna" and "sync" fall through to a new location check
     * here.
     */
    override fun onDismissed(dlg: Dialog, tag: String) {
        dlg.dismiss()
        when (tag) {
            "dlg_scan_qr_qna", "dlg_settings_location", "dlg_permission_camera", "dlg_permission_location" -> {
                activity?.finish()
                return
            }
            "dlg_scan_qr" -> {
                applyScanType("scan_barcode")
                startLocationCheck()
                return
            }
            "dlg_scan_complete" -> {
                lifecycleScope.launch(Dispatchers.IO) { 
                    sharedViewModel.authStateFlow.emit(HATSSharedViewModel.AuthState.AUTH)
                }
                return
            }
        }
        startLocationCheck()
    }
    
    private fun readArguments() {
        arguments?.let { args ->
            scanType = args.getString("type_scan")
        }
        // Copied into the view model even when the argument is absent, in which case it is null.
        scanViewModel.scanText = scanType
    }
    
    /**
     * The CaptureManager is created here but not resumed. The camera starts only in
     * startLocationCheck, after permissions are granted and location is on.
     */
    private fun setupScanner(savedInstanceState: Bundle?) {
        captureManager = CaptureManager(activity, binding.barcodeView).also {
            // The intent is only applied when restoring a saved state
            if (savedInstanceState != null) {
                it.initializeFromIntent(activity?.intent, savedInstanceState)
            }
        }
        // Every decoded result goes to the shared view model's callback, which reports back
        // through scanResultFlow.
        binding.barcodeView.decodeContinuous(sharedViewModel.barcodeCallback)
        checkPermissions(false)
    }
    
    /**
     * Updates scanMode on the shared view model but leaves scanType unchanged, so only the
     * explicit type drives this layout switch.
     */
    private fun applyScanType(type: String) {
        sharedViewModel.scanMode = type
        updateScanViews(type)
    }
    
    /**
     * For example, with type null and scanType "scan_qr" the QR layout is shown, while type
     * "scan_barcode" shows the barcode layout whatever scanType holds.
     */
    private fun updateScanViews(type: String?) {
        if ("scan_qr" == (type ?: scanType)) {
            binding.qrLayout.visibility = View.VISIBLE
            binding.barcodeLayout.visibility = View.GONE
            binding.hintText.setText(R.string.qr_content_bottom)
        } else {
            binding.qrLayout.visibility = View.GONE
            binding.barcodeLayout.visibility = View.VISIBLE
            binding.hintText.setText(R.string.scan_barcode_hint)
        }
    }
    
    private fun setupViews() {
        binding.barcodeView.viewFinder.visibility = View.INVISIBLE
        binding.closeButton.setOnClickListener { activity?.finish() }
    }
    
    /**
     * Runs four child coroutines in the fragment's lifecycleScope, so they live until the fragment
     * is destroyed rather than only as long as its view.
     */
    private fun collectFlows() = lifecycleScope.launch {
        launch { 
            scanViewModel.loadingState.collect {
                // The emitted value is ignored, and every loading-state emission pauses the
                // camera.
                captureManager?.onPause()
            }
        }
        launch { 
            sharedViewModel.scanResultFlow.collect(scanResultCollector) 
        }
        launch {
            // Blank values are skipped. A non-blank QR opens as a URI when redirect is true, and
            // any other redirect value closes the activity.
            scanViewModel.qrFlow.filter { it.isNotBlank() }.collect { qr ->
                if (sharedViewModel.redirectFlow.value == true) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(qr)))
                } else {
                    activity?.finish()
                }
            }
        }
        launch { sharedViewModel.redirectFlow.collect { } }
    }
    
    private fun observeViewModel() {
        // Bound to the view lifecycle, so the dialogs and album updates stop arriving once the
        // view is destroyed.
        scanViewModel.dialogLiveData.observe(viewLifecycleOwner, dialogObserver)
        scanViewModel.albumLiveData.observe(viewLifecycleOwner) { sharedViewModel.album = it }
    }
    
    /**
     * Asks about the camera and two location permissions. If nothing is denied it goes straight to
     * the location check. Below API M no request is made, so a denied permission leaves the camera
     * stopped. With fromResume true and no retry pending, nothing happens.
     */
    private fun checkPermissions(fromResume: Boolean) {
        val denied = PermissionChecker.getDeniedPermissions(requireContext(),
            arrayOf(android.Manifest.permission.CAMERA, ScanConstants.PERMISSIONS_LOCATION[0], ScanConstants.PERMISSIONS_LOCATION[1]))
        if (denied == null || denied.isEmpty()) {
            startLocationCheck()
            return
        }
        // On resume, only ask again after the user was sent to the settings
        if (fromResume) {
            if (pendingPermissionRetry && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingPermissionRetry = false
                permissionLauncher.launch(denied.toTypedArray())
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingPermissionRetry = false
            permissionLauncher.launch(denied.toTypedArray())
        }
    }
    
    /**
     * The only path that resumes the camera. When location is off, it shows the GPS-off dialog
     * instead.
     */
    private fun startLocationCheck() {
        val lm = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (scanViewModel.isLocationEnabled(lm)) {
            captureManager!!.onResume()
        } else {
            scanViewModel.showGpsOff()
        }
    }
    
    /**
     * Opens an email with the device info from the view model and then closes the activity.
     */
    private fun showAuthFailure() {
        MarketUtils.sendEmail(requireActivity(), resources.getString(R.string.auth_cs_title), scanViewModel.buildDeviceInfo())
        activity?.finish()
    }
    
    companion object {
        /**
         * The type is stored under "type_scan", the key readArguments reads back.
         */
        fun newInstance(type: String): ScanFragment {
            val args = Bundle()
            args.putString("type_scan", type)
            return ScanFragment().apply {
                arguments = args
            }
        }
    }
}
