/*
 * Collects the user's birthday and gender for an album check, then asks the view model to
 * authenticate the album. The check may first get location permission and a cached location fix.
 * The fragment seeds the view model from the stored account and wires LiveData observers and flow
 * collectors. When the complete click arrives, it goes through requestLocationPermission, then
 * checkGpsEnabled, startLocationProvider and requestLocation, and finally submitAlbum. The steps
 * share state through the fields permissionGranted, gpsEnabled, networkEnabled and
 * requiredPermissions. Two activity-result launchers resume the chain after the permission dialog
 * or the location settings screen.
 */
package com.ixretor.whosfanglobal.hats.view.fragment

import android.Manifest
import android.annotation.TargetApi
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.DatePicker
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.transition.MaterialElevationScale
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.user.Gender
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment.ChooserItem
import com.ixretor.whosfanglobal.common.util.showMarketForSetting
import com.ixretor.whosfanglobal.global.extenstions.toast
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.hats.vm.AlbumAuthViewModel
import com.ixretor.whosfanglobal.hats.vm.HATSSharedViewModel
import databinding.FragmentAlbumAuthBinding
import dialog.AlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import permission.PermissionChecker

/**
 * Registers itself as the listener for the gender chooser, the date picker, location updates and
 * alert dialogs, so each callback below is reached through one of those registrations.
 */
class AlbumAuthFragment : Hilt_AlbumAuthFragment<FragmentAlbumAuthBinding>(R.layout.fragment_album_auth),
    BottomChooserDialogFragment.ChooserListener<ChooserItem>,
    DatePickerDialog.OnDateSetListener,
    LocationListener,
    AlertDialogFragment.AlertDialogListener {
    /* Properties */
    private val viewModel by viewModels<AlbumAuthViewModel>()

    /**
     * Scoped to the activity: submitAlbum reads album and qrText from it, and authCompleteFlow
     * writes transitionView to it.
     */
    private val sharedViewModel by activityViewModels<HATSSharedViewModel>()

    /**
     * Null until initLocationManager runs, and then holds only the location permissions not yet
     * granted. The permission callback dereferences it with !!, and the launcher is started only
     * when it is non-empty.
     */
    private var requiredPermissions: ArrayList<String>? = null
    private var deniedPermissions = arrayListOf<String>()
    /**
     * Gates checkGpsEnabled. It becomes true only when nothing was missing or the permission
     * callback finds every required permission granted.
     */
    private var permissionGranted = false
    private var locationManager: LocationManager? = null
    /**
     * Provider states read once in initLocationManager and read again only after the user returns
     * from the location settings screen.
     */
    private var gpsEnabled = false
    private var networkEnabled = false

    /* Flow Methods */
    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so these observers detach when the view is destroyed, not
        // the fragment.
        with(viewModel) {
            alertDialogLiveData.observe(viewLifecycleOwner, statusObserver)
            loadingLiveData.observe(viewLifecycleOwner, progressObserver)
            bottomChooserLiveData.observe(viewLifecycleOwner, genderObserver)
        }
    }

    /* Coroutine Flow Methods */
    private fun collectFlows() = viewLifecycleOwner.lifecycleScope.launch {
        // The four collectors start each time the view reaches STARTED and are cancelled when it
        // drops below STARTED.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                viewModel.loadingFlow.collect {
                    when (it) {
                        true -> showProgress()
                        false -> hideProgress()
                    }
                }
            }

            launch {
                viewModel.authCompleteFlow.collect {
                    if (it) {
                        // Hands this view to the activity-scoped model. Nothing is posted when
                        // false is emitted.
                        sharedViewModel.viewLiveData.postValue(binding.transitionView)
                    }
                }
            }

            launch {
                // False emissions are dropped, so only true starts the permission and location
                // chain.
                viewModel.clickCompleteFlow.filter { it }.collect {
                    requestLocationPermission()
                }
            }

            launch {
                viewModel.birthdayClickFlow.filter { it }.collect {
                    // show the date picker dialog
                    val year = if (viewModel.year == 0) 2000 else viewModel.year
                    val month = if (viewModel.month == 0) 0 else viewModel.month - 1
                    val day = if (viewModel.day == 0) 1 else viewModel.day

                    // Passes this fragment as the OnDateSetListener, so the chosen date comes back
                    // through onDateSet.
                    DatePickerDialog(requireContext(), this@AlbumAuthFragment, year, month, day).apply {
                        // block future date selection
                        datePicker.maxDate = System.currentTimeMillis()
                    }.show()
                }
            }
        }
    }

    private fun showProgress() {
        // Uses the fragment's lifecycleScope rather than the view's, and posts the visibility
        // change to the main thread.
        lifecycleScope.launch(Dispatchers.Main) {
            binding.layoutProgress.progressBar.visibility = View.VISIBLE
        }
    }

    private fun hideProgress() {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.layoutProgress.progressBar.visibility = View.GONE
        }
    }

    private fun loadRequiredPermissions() {
        val permissionList = ArrayList<String>().apply {
            add(Manifest.permission.ACCESS_FINE_LOCATION)
            add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        // requestLocationPermission launches a request only when this stored list is non-empty.
        requiredPermissions = PermissionChecker.getNotGrantedPermissions(requireContext(), permissionList)
    }

    private fun initLocationManager() {
        locationManager = (activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

        // Without a location manager, the provider flags and requiredPermissions keep their
        // initial values.
        locationManager ?: run {
            permissionGranted = false
            return
        }
        gpsEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        networkEnabled = locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        loadRequiredPermissions()
    }

    private fun requestLocationPermission() {
        locationManager ?: run {
            // With no location manager, the album is submitted straight away without any location.
            submitAlbum() // Don't have location manager
            return
        }
        // Below API M permissions are not requested at runtime. On M and above with permissions
        // missing, the chain continues in the permissionLauncher callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requiredPermissions?.isNotEmpty() == true) {
            permissionLauncher.launch(requiredPermissions!!.toTypedArray())
            permissionGranted = false
            return
        }
        permissionGranted = true
        checkGpsEnabled()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressWarnings("MissingPermission")
    private fun checkGpsEnabled() {
        // The order matters: GPS is preferred, the network provider is the fallback, and if
        // neither is enabled a toast is shown and the settings screen is opened.
        // gpsSettingsLauncher handles the result.
        locationManager ?: return

        try {
            if (permissionGranted) {
                when {
                    gpsEnabled -> {
                        startLocationProvider(LocationManager.GPS_PROVIDER)
                    }
                    networkEnabled -> {
                        startLocationProvider(LocationManager.NETWORK_PROVIDER)
                    }
                    else -> {
                        resources.getString(R.string.msg_turn_on_gps).toast()
                        gpsSettingsLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                }
            }
        } catch (se: SecurityException) {
            // 보안 이슈로 인한 exception
            se.printStackTrace()
        }
    }

    @SuppressWarnings("MissingPermission")
    private fun startLocationProvider(provider: String) {
        locationManager ?: return

        when (provider) {
            LocationManager.GPS_PROVIDER -> {
                // On M and above the GPS path goes on only while both location permissions are
                // held; otherwise it returns without calling requestLocation or submitAlbum.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    !PermissionChecker.hasPermissions(
                        requireContext(),
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))) return
                requestLocation(LocationManager.GPS_PROVIDER)
            }
            else -> {
                // Every provider other than GPS is treated as the network provider.
                requestLocation(LocationManager.NETWORK_PROVIDER)
            }
        }
    }

    @SuppressWarnings("MissingPermission")
    private fun requestLocation(provider: String) {
        // Registers this fragment for updates at least 60,000 ms and 10 m apart. onLocationChanged
        // has an empty body, and the registration is removed in onDestroy.
        locationManager?.requestLocationUpdates(provider, (1000 * 60).toLong(), 10f, this)
        // submitAlbum runs after a last known location is handed to the view model, or without one
        // when the network provider has none either.
        locationManager!!.getLastKnownLocation(provider)?.apply {
            // The fix reaches the view model before submitAlbum runs in the also block, which is
            // reached only when a cached location existed.
            viewModel.updateLocation(this)
        }?.also {
            submitAlbum()
        } ?: run {
            // No cached fix from GPS, so the network provider is tried. If the network provider has
            // no last known location either, the album is submitted without one.
            if (provider == LocationManager.GPS_PROVIDER) startLocationProvider(LocationManager.NETWORK_PROVIDER) else submitAlbum()
        }
    }

    /**
     * Submits only when both album and qrText are non-null; otherwise nothing happens and no error
     * is shown.
     */
    private fun submitAlbum() = sharedViewModel.let {
        val album = it.album
        val photo = it.qrText

        if (album != null && photo != null) {
            viewModel.authAlbum(album, photo)
        }
    }

    override fun onLocationChanged(location: Location) {
    }

    // AlertDialogListener
    override fun onDismissed(dlg: Dialog, tag: String) {
        dlg.dismiss()
    }

    override fun onPositiveClick(dlg: Dialog, tag: String, bundle: Bundle?) {
        dlg.dismiss()

        // Tags are compared ignoring case. The permission-denied dialog's button opens settings
        // through showMarketForSetting(0), and the GPS-disabled dialog's button finishes the
        // activity.
        if (tag.equals(permDeshTag, ignoreCase = true)) {
            requireActivity().showMarketForSetting(0)
        } else if (tag.equals(gpsDeshTag, ignoreCase = true)) {
            activity?.finish()
        }
    }

    /**
     * Shows each AlertDialogFragment the view model emits, with this fragment as its listener, so
     * its clicks reach onPositiveClick and onDismissed.
     */
    private val statusObserver = Observer<AlertDialogFragment> {
        it.setListener(this)
        it.show(childFragmentManager, ALERT_DIALOG_TAG)
    }

    /**
     * Sets the same progress bar as showProgress and hideProgress, so whichever source emits last
     * decides what is visible.
     */
    private val progressObserver = Observer<Boolean> { show ->
        if (show) {
            binding.layoutProgress.progressBar.visibility = View.VISIBLE
        } else {
            binding.layoutProgress.progressBar.visibility = View.GONE
        }
    }

    /**
     * Registered in a property initializer, so it exists before the fragment is created, as
     * registerForActivityResult requires. Each required permission is re-checked through
     * PermissionChecker rather than taken from the returned map.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        deniedPermissions.clear()

        requiredPermissions!!.forEach {
            if (!PermissionChecker.isGranted(requireContext(), it)) {
                deniedPermissions.add(it)
            }
        }

        // A single denied permission is enough to show the denied dialog. Only when all are
        // granted does the chain continue to checkGpsEnabled.
        if (deniedPermissions.size > 0) {
            showPermissionDeniedDialog()
        } else {
            permissionGranted = true
            checkGpsEnabled()
        }
    }

    /**
     * Result of the location settings screen
     */
    private val gpsSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        locationManager?.apply {
            gpsEnabled = isProviderEnabled(LocationManager.GPS_PROVIDER)
            networkEnabled = isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        }?. also {
            // Only gpsEnabled is tested here, so enabling just the network provider still leads to
            // the GPS-disabled dialog.
            if (gpsEnabled) {
                checkGpsEnabled()
            } else {
                showGpsDisabledDialog()
            }
        }
    }

    /**
     * Its tag routes the positive click in onPositiveClick to finishing the activity.
     */
    private fun showGpsDisabledDialog() {
        AlertDialogBuilder()
            .setMessage(R.string.msg_deny_gps_turn_off)
            .setPositiveButton(R.string.ok)
            .build().show(childFragmentManager, gpsDeshTag)
    }

    /**
     * Its tag routes the positive click in onPositiveClick to the settings screen.
     */
    private fun showPermissionDeniedDialog() {
        AlertDialogBuilder()
            .setMessage(R.string.msg_permission_deny_gps_for_album)
            .setPositiveButton(R.string.go_settings)
            .build().show(childFragmentManager, permDeshTag)
    }

    override fun FragmentAlbumAuthBinding.onBindingInflated() {
        // Gives the layout's data binding its view model as soon as the binding is inflated.
        vm = viewModel
    }

    override fun FragmentAlbumAuthBinding.onViewBound() {
        // Without an account or user detail, none of the setup below runs. The complete click is
        // then never collected and no location work starts.
        val user = V4AccountManager.accountDto ?: return
        val userDetail = user.userDetail ?: return

        observeViewModel()

        collectFlows() // flow 이벤트 처리

        viewModel.let {
            // init values
            it.updateBirthdayFromString(userDetail.birthday)
            it.updateGender(userDetail.gender)
            it.setData(sharedViewModel.album)

            // init location
            initLocationManager()
        }
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Converts the picker's 0-based month back to the view model's 1-based month; for example,
        // March arrives as 2 and is stored as 3.
        viewModel.updateBirthday(year, month + 1, dayOfMonth)
    }

    private val genderObserver = Observer<BottomChooserDialogFragment> {
        it.setListener(this)
        it.show(childFragmentManager, GENDER_DIALOG_TAG)
    }

    //BottomDialogChooserListener
    override fun onItemChosen(item: ChooserItem, tag: String?) {
        // Item id 0 maps to MALE and 1 to FEMALE; any other id maps to NONE. The enum name string
        // goes to the view model.
        if (GENDER_DIALOG_TAG.equals(tag, ignoreCase = true)) {
            val userGender = when(item.itemId) {
                0 -> Gender.MALE.name
                1 -> Gender.FEMALE.name
                else -> Gender.NONE.name
            }
            viewModel.updateGender(userGender)
        }
    }

    companion object {
        /**
         * These tags tie each shown dialog to its branch in onItemChosen or onPositiveClick.
         */
        private const val GENDER_DIALOG_TAG = "dlg_choose_gender"
        private const val ALERT_DIALOG_TAG = "dlg_alert"

        private const val permDeshTag = "dlg_no_permission"
        private const val gpsDeshTag = "dlg_no_gps"

        fun newInstance() = AlbumAuthFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Elevation-scale transitions play when this fragment is replaced and when it returns.
        this.exitTransition = MaterialElevationScale(false)
        this.reenterTransition = MaterialElevationScale(true)
    }

    override fun onDestroy() {
        // Unregisters the listener added in requestLocation. This runs on fragment destruction,
        // not when the view is destroyed.
        locationManager?.removeUpdates(this)
        super.onDestroy()
    }
}
