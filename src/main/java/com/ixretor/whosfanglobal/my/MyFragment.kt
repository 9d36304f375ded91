/*
 * Runs the My page screen. It shows the signed-in account's nickname, recommend code, credit and
 * profile picture, or a logged-out state, and sends each button to its screen. All account data is
 * read from the shared V4AccountManager.accountDto. updateViewState re-renders from it when the
 * view is created, when a ContentEvent arrives and when the profile editor returns. A new profile
 * picture goes from the image picker through a crop screen into onActivityResult, which shows the
 * cropped file and hands it to MyViewModel. Buttons that need an account open a login alert
 * carrying the button's name, and a ContentEvent with that name later replays the click.
 */
package com.ixretor.whosfanglobal.my

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixretor.whosfanglobal.MainActivity
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.DefaultActivity
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment
import com.ixretor.whosfanglobal.common.ScreenBinder
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.util.DateFormatUtils
import com.ixretor.whosfanglobal.common.util.DisplayUtil
import com.ixretor.whosfanglobal.common.util.StringUtils
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.hats.view.activity.HATSBaseActivity
import com.ixretor.whosfanglobal.login.LoginActivity
import com.ixretor.whosfanglobal.my.album.MyAlbumFragment
import com.ixretor.whosfanglobal.my.appinfo.AppInfoFragment
import com.ixretor.whosfanglobal.my.cert.view.fragment.MyCertFragment
import com.ixretor.whosfanglobal.my.coupon.view.MyCouponFragment
import com.ixretor.whosfanglobal.my.credit.MyCreditActivity
import com.ixretor.whosfanglobal.my.cs.CSBottomSheetFragment
import com.ixretor.whosfanglobal.my.follow.view.MyFollowFragment
import com.ixretor.whosfanglobal.my.post.MyFeedFragment
import com.ixretor.whosfanglobal.my.setting.AppSettingsFragment
import com.ixretor.whosfanglobal.my.stamp.MyStampActivity
import com.ixretor.whosfanglobal.my.userinfo.MyProfileFragment
import com.ixretor.whosfanglobal.my.vm.MyViewModel
import com.ixretor.whosfanglobal.webview.WebViewActivity
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerLauncher
import com.nguyenhoanglam.imagepicker.ui.imagepicker.registerImagePicker
import com.yalantis.ucrop.UCrop
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragMyBinding
import deeplink.DeepLinkRouter
import com.ixretor.whosfanglobal.common.util.dpToPx
import com.ixretor.whosfanglobal.common.util.toDisplayText
import dialog.AlertDialogBuilder
import dialog.ChooserDialogBuilder
import event.ContentEvent
import event.LoginEvent
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus

/**
 * The class is its own click handler for the data-bound layout, the listener for its alert and
 * bottom-chooser dialogs, and the toolbar binder through ScreenBinder.
 */
@AndroidEntryPoint
class MyFragment : Hilt_MyFragment<FragMyBinding>(R.layout.frg_my), AlertDialogFragment.AlertDialogListener, ScreenBinder, BottomChooserDialogFragment.ChooserListener<BottomChooserDialogFragment.ChooserItem>, View.OnClickListener
{
    // Scoped to this fragment. It receives profile upload and delete requests, and collectFlows
    // listens to its updates flow.
    private val viewModel by viewModels<MyViewModel>()
    // Assigned in onCreate, so the edit-profile and credit buttons must not be clicked before
    // onCreate has run.
    lateinit var resultLauncher: ActivityResultLauncher<Intent>
    // Kept as a field so onCreate can pass a ready callback when it registers the launcher. Every
    // result is routed to onResultReceived.
    private val resultCallback = ActivityResultCallback { result: ActivityResult -> onResultReceived(result) }

    // Set in onCreate. Both image loaders dereference it with !!, so they must not run before
    // onCreate.
    private var glide: RequestManager? = null
    // The four size and colour fields below are filled once by initDimensions in onCreate and are
    // read by the image loaders and the nickname rendering.
    private var borderPadding: Int = 0
    private var imageSize: Int = 0
    private var textColorNormal: Int = 0
    private var textColorSecondary: Int = 0

    // Converts the 100 dp image size and the 7.5 dp logo padding to pixels for the current screen
    // density, and resolves the two text colours once, so each render does not look them up again.
    private fun initDimensions()
    {
        val resource = resources
        imageSize = DisplayUtil.dpToPx(resource, 100f)
        borderPadding = DisplayUtil.dpToPx(resource, 7.5f)
        textColorNormal = ResourcesCompat.getColor(resource, R.color.txt_normal, null)
        textColorSecondary = ResourcesCompat.getColor(resource, R.color.txt_secondary, null)
    }

    // Stores the button name under "nextAction" in the alert's arguments. onPositiveClick reads
    // nextAction from the bundle it receives under the tag "login_alert" and passes it to
    // LoginActivity.
    fun showLoginAlert(nextAction: String)
    {
        val args = Bundle()
        args.putString("nextAction", nextAction)

        AlertDialogBuilder()
            .setMessage(R.string.msg_login_required)
            .setPositiveButton(R.string.ok)
            .setArguments(args)
            .build().show(childFragmentManager, "login_alert")
    }

    // Shows an alert with only an OK button. The tag "msg_alert" has no branch in onPositiveClick,
    // so OK only dismisses it.
    private fun showMessage(resId: Int)
    {
        val dlg =
            AlertDialogBuilder().setMessage(resId).setPositiveButton(R.string.ok).setNegativeButton(0)
                .build()
        dlg.show(childFragmentManager, "msg_alert")
    }

    // The profile panel is enabled only here, so a tap on it reaches the pnl_profile branch of
    // onClick, which opens login. Account-only views are hidden, and the logo replaces the
    // picture.
    private fun showLoggedOutState()
    {
        val b = binding
        b.pnlProfile.isEnabled = true
        b.txtLogin.visibility = View.VISIBLE
        b.txtNickname.visibility = View.GONE
        b.txtRecommendCode.visibility = View.GONE
        b.txtCredit.visibility = View.GONE
        b.btnCopy.visibility = View.GONE
        b.btnMyQr.visibility = View.GONE
        b.btnEditPicture.visibility = View.GONE
        loadProfileImage(null)
    }

    // Must be called on the main thread. The visibility and nickname changes run at once; the
    // account refresh then runs on IO, and the recommend code and picture are set after it
    // returns, so they reflect whatever getUserInfo left in accountDto.
    private suspend fun updateViewState()
    {
        val b = binding
        val user = V4AccountManager.accountDto

        // A missing account and an account without userDetail are both treated as logged out.
        if (user?.userDetail == null) {
            showLoggedOutState()
            return
        }

        // Disabling the panel stops taps on it while logged in, so the login path is not offered
        // again.
        b.pnlProfile.isEnabled = false
        b.txtLogin.visibility = View.GONE
        b.txtNickname.visibility = View.VISIBLE
        b.txtRecommendCode.visibility = View.VISIBLE
        b.txtCredit.visibility = View.VISIBLE
        b.btnCopy.visibility = View.VISIBLE
        b.btnMyQr.visibility = View.VISIBLE
        b.btnEditPicture.visibility = View.VISIBLE

        val nickname = V4AccountManager.accountDto?.userDetail?.nickname
        // An empty or null nickname is shown as the "not set" text in the secondary colour instead
        // of a blank line.
        if (!StringUtils.isEmpty(nickname)) {
            b.txtNickname.setTextColor(textColorNormal)
            b.txtNickname.text = DateFormatUtils.toDisplayText(V4AccountManager.accountDto?.userDetail?.nickname)
        } else {
            b.txtNickname.setTextColor(textColorSecondary)
            b.txtNickname.setText(R.string.not_set)
        }

        withContext(Dispatchers.IO) {
            val languageCode = Locale.getDefault().language
            // If getUserInfo returns null, this return leaves only the withContext block. The
            // credit stays unchanged, but the recommend code and picture below are still set.
            V4AccountManager.getUserInfo(languageCode) ?: return@withContext

            val coinStatusList = V4AccountManager.accountDto?.coinStatus ?: return@withContext
            // A null coin-status list skips the credit update only; the recommend code and
            // profile image below are still set.
            val size = coinStatusList.size

            // Every entry is checked. Only entries whose goods index is 1 write the credit text,
            // so if several match, the last one wins, and if none match, the previous text
            // remains.
            for (i in 0 until size) {
                val status = coinStatusList[i].getGoodsIdx()
                if (status != null && status == 1) {
                    // The string is formatted here on the IO thread, with the value passed as text
                    // into the n_credit resource string.
                    val coinString = getString(R.string.n_credit, coinStatusList[i].getValue().toString())

                    // View writes have to switch back to the main thread from inside the IO block.
                    withContext(Dispatchers.Main) {
                        b.txtCredit.text = coinString
                    }
                }
            }
        }

        // The code is overwritten only when present, so a null leaves the earlier text in place.
        if (V4AccountManager.accountDto?.userDetail?.myRecommenderCode != null) {
            b.txtRecommendCode.text = V4AccountManager.accountDto?.userDetail?.myRecommenderCode
        }

        loadProfileImage(V4AccountManager.accountDto?.userDetail?.profileUrl)
    }

    // When nothing is denied, the picker opens at once with the custom config. Otherwise the
    // activity is asked for the missing permissions under request code 333, and this method
    // returns without opening the picker. Below API 23 with a denied permission, nothing happens.
    private fun requestCameraPermission()
    {
        val deniedPermissions = CommonUtils.getDeniedPermissions(activity, Manifest.permission.CAMERA)

        if (!deniedPermissions.isNullOrEmpty())
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                activity?.requestPermissions(deniedPermissions.toTypedArray(), 333)
            }
        }
        else
        {
            imagePicker.launch(CommonUtils.createCustomPickerConfig())
        }
    }

    // A null or empty URL shows the padded, non-oval logo at imageSize with fitCenter. Any other
    // value is parsed as a Uri and drawn as the round photo by loadImageFromUri. Both paths skip
    // the memory and disk caches, so a changed file at the same path is reloaded.
    private fun loadProfileImage(profileUrl: String?)
    {
        if (StringUtils.isEmpty(profileUrl))
        {
            val mBinding = binding

            val imgView = mBinding.imgProfile
            imgView.setPadding(borderPadding, 0, borderPadding, 0)
            imgView.setImageBitmap(null)
            imgView.isOval = false

            val requestManager = glide!!
            requestManager.load(R.drawable.logo).override(imageSize, imageSize)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()
                .into(binding.imgProfile)
            return
        }
        loadImageFromUri(Uri.parse(profileUrl))
    }

    // Returns silently when the Uri, its path or the file on disk is missing. The cached account
    // is updated in memory with the local path and a 300 by 300 size before the upload request.
    // The upload is sent even when there is no userDetail to update.
    private fun saveCroppedImage(outputUri: Uri?)
    {
        if (outputUri == null)
        {
            return
        }
        val filepath = outputUri.path ?: return
        val croppedFile = File(filepath)
        if (!croppedFile.exists())
        {
            return
        }
        val user = V4AccountManager.accountDto
        if (user?.userDetail != null)
        {
            user.userDetail!!.profileUrl = filepath
            user.userDetail!!.profileWidth = 300
            user.userDetail!!.profileHeight = 300
        }
        viewModel.updateUserProfile(croppedFile)
    }

    // The reverse of the logo styling: padding is removed, the view is made oval, and the image is
    // centre-cropped to imageSize in both dimensions.
    private fun loadImageFromUri(outputUri: Uri?)
    {
        if (outputUri == null) return

        val imgView = binding.imgProfile
        imgView.setPadding(0, 0, 0, 0)
        imgView.setImageBitmap(null)
        imgView.isOval = true
        glide!!.load(outputUri)
            .override(imageSize, imageSize)
            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
            .into(binding.imgProfile)
    }

    // Acts only when the host is MainActivity. Any other host, or a detached fragment, is ignored.
    private fun notifyMainActivity()
    {
        if (activity != null)
        {
            val activity = activity
            if (activity is MainActivity)
            {
                activity.showMyTab()
            }
        }
    }

    override fun onDismissed(dlg: Dialog, tag: String)
    {
        dlg.dismiss()
    }

    // Only the login alert forwards anywhere; its nextAction, possibly null, goes to
    // LoginActivity. Every positive click dismisses the dialog whatever its tag.
    override fun onPositiveClick(dlg: Dialog, tag: String, data: Bundle?)
    {
        if ("login_alert" == tag)
        {
            val action = data?.getString("nextAction")
            startActivity(LoginActivity.createIntentWithAction(requireContext(), action))
        }
        dlg.dismiss()
    }

    // Clears the cached profile URL and sets the 300 by 300 size locally, then asks the view model
    // to delete the picture. The caller has already shown the logo.
    private fun refreshAccount()
    {
        val user = V4AccountManager.accountDto
        if (user?.userDetail != null)
        {
            user.userDetail!!.profileUrl = ""
            user.userDetail!!.profileWidth = 300
            user.userDetail!!.profileHeight = 300
        }
        viewModel.deleteUserProfile()
    }

    // Registered as a property initializer so registration happens while the fragment is being
    // created, before it starts. An empty selection is ignored, and only the first image goes to
    // cropping. The crop result is expected back in onActivityResult.
    private val imagePicker: ImagePickerLauncher = registerImagePicker { images: ArrayList<Image> ->
        if (images.isNotEmpty()) {
            CommonUtils.startImageCrop(this, images[0].uri)
        }
    }

    // The !! throws if no toolbar is passed in. Menu clicks are not handled here but forwarded
    // through handleMenuItemClick.
    @SuppressLint("ResourceType")
    override fun bindToolbar(toolbar: WFToolbar?)
    {
        toolbar!!.setBackgroundColor(ResourcesCompat.getColor(toolbar.resources, R.color.divider, null))
        toolbar.setTitleTextColor(Color.BLACK)
        toolbar.setTitleSize(18f)
        toolbar.setDisplayShowLogoEnabled(false)
        toolbar.setDisplayShowTitleEnabled(true)
        toolbar.setTitle(R.string.my_page)

        toolbar.setOnMenuItemClickListener { item -> handleMenuItemClick(item) }
    }

    // Forwards the menu item id only when the activity exists, is not finishing, and itself
    // implements the toolbar's menu listener. In any other case the click is dropped.
    private fun handleMenuItemClick(item: Int)
    {
        if (activity != null && !requireActivity().isFinishing)
        {
            if (activity is WFToolbar.OnMenuItemClickListener)
            {
                val callback: WFToolbar.OnMenuItemClickListener = activity as WFToolbar.OnMenuItemClickListener
                callback.onMenuItemClick(item)
            }
        }
    }

    // The request code comes from a "request_code" extra in the returned intent: it is 0 if the
    // extra is absent and null if there is no intent. For example, a result of 101 carrying
    // request_code 300 first shows the cached nickname at once, then runs a full updateViewState.
    private fun onResultReceived(result: ActivityResult)
    {
        val resultCode = result.resultCode
        val data = result.data

        val requestCode = data?.getIntExtra("request_code", 0)

        if (resultCode == 100)
        {
            notifyMainActivity()
        }
        else if (resultCode == 101)
        {
            if (requestCode != null && requestCode == 300)
            {
                V4AccountManager.accountDto?.userDetail?.nickname?.let { binding.txtNickname.text = DateFormatUtils.toDisplayText(it) }
                // This scope is not tied to the fragment's lifecycle, and the empty handler
                // swallows any exception, so a failed refresh leaves the screen as it was.
                CoroutineScope(Dispatchers.Main).launch(CoroutineExceptionHandler { _, _ -> }) {
                    updateViewState()
                }
            }
        }
    }

    // On a successful crop, the image is shown first and then saved and uploaded. Both steps
    // accept a null output Uri and simply return.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP)
        {
            if(data != null)
            {
                val croppedUri: Uri? = UCrop.getOutput(data)

                loadImageFromUri(croppedUri)
                saveCroppedImage(croppedUri)
            }
        }
        else if(resultCode == UCrop.RESULT_ERROR && data != null)
        {
            UCrop.getError(data)
        }
    }

    // Set as the click handler in onCreateView. Most account buttons check userDetail first and
    // otherwise show the login alert with a name that onEvent(ContentEvent) can replay.
    override fun onClick(v: View)
    {
        when (v.id)
        {
            R.id.btn_app_info ->
            {
                startActivity(DefaultActivity.createIntent(context, AppInfoFragment::class.java, "AppInfoFragment"))
            }
            R.id.btn_app_settings ->
            {
                startActivity(DefaultActivity.createIntent(context, AppSettingsFragment::class.java, "AppSettingsFragment"))
            }
            R.id.btn_copy ->
            {
                // Returns early while detached, so requireContext on the next line cannot throw.
                if (context == null) return

                val clipboard: ClipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies only a non-null recommend code, and confirms with a dialog. With no code,
                // a toast explains instead.
                if(V4AccountManager.accountDto?.userDetail?.myRecommenderCode != null)
                {
                    val clip = ClipData.newPlainText("label", V4AccountManager.accountDto?.userDetail?.myRecommenderCode)
                    clipboard.setPrimaryClip(clip)
                    showMessage(R.string.msg_recommende_code_copied)
                }
                else
                {
                    Toast.makeText(context, R.string.msg_copy_not_support, Toast.LENGTH_SHORT).show()
                }
            }
            R.id.btn_customcenter ->
            {
                // The bottom sheet is added to the activity's fragment manager, and committing
                // allows state loss. The login alert runs when the whole chain is null.
                V4AccountManager.accountDto?.userDetail?.let {
                    activity?.supportFragmentManager
                        ?.beginTransaction()
                        ?.add(CSBottomSheetFragment(), "CSBottomSheetActivity")
                        ?.commitAllowingStateLoss()
                } ?: showLoginAlert("btn_cs")
            }
            R.id.pnl_profile ->
            {
                // The login screen opens only while logged out. When logged in, showLoggedOutState
                // has not run, so the panel stays disabled.
                if (V4AccountManager.accountDto?.userDetail == null)
                {
                    startActivity(LoginActivity.createIntent(requireContext()))
                }
            }
            R.id.btn_edit_picture ->
            {
                // The item ids 0, 1 and 2 are the values onItemChosen matches to gallery, camera
                // and delete.
                val items: ArrayList<BottomChooserDialogFragment.ChooserItem> = ArrayList()
                items.add(BottomChooserDialogFragment.ChooserItem(0, 0, getString(R.string.gallery)))
                items.add(BottomChooserDialogFragment.ChooserItem(1, 0, getString(R.string.camera)))
                items.add(BottomChooserDialogFragment.ChooserItem(2, 0, getString(R.string.delete_photo)))
                val dlg =
                    ChooserDialogBuilder().setTitle(R.string.edit_photo).setItems(items).build()
                dlg.show(childFragmentManager, "dlg_picture")
            }
            R.id.btn_edit_profile ->
            {
                if (V4AccountManager.accountDto?.userDetail != null)
                {
                    val intent = DefaultActivity.createIntent(context, MyProfileFragment::class.java, "MyProfileFragment")
                    // onResultReceived refreshes the profile only when the returned intent carries
                    // request_code 300.
                    intent.putExtra("request_code", 300)

                    resultLauncher.launch(intent)
                }
                else
                {
                    showLoginAlert("btn_edit_profile")
                }
            }
            R.id.btn_view_my_album ->
            {
                if (V4AccountManager.accountDto?.userDetail != null)
                {
                    startActivity(DefaultActivity.createIntent(context, MyAlbumFragment::class.java, "MyAlbumFragment"))
                }
                else
                {
                    showLoginAlert("btn_view_my_album")
                }
            }
            R.id.btn_my_qr -> {
                if (V4AccountManager.accountDto?.userDetail != null) {
                    startActivity(HATSBaseActivity.createIntent(requireContext(), 1))
                } else {
                    showLoginAlert("btn_my_qr")
                }
            }
            R.id.btn_view_my_stamp ->
            {
                if (V4AccountManager.accountDto?.userDetail != null)
                {
                    startActivity(Intent(context, MyStampActivity::class.java))
                }
                else
                {
                    showLoginAlert("btn_view_my_stamp")
                }
            }
            R.id.btn_view_my_cert ->
            {
                if (V4AccountManager.accountDto?.userDetail != null)
                {
                    startActivity(DefaultActivity.createIntent(activity, MyCertFragment::class.java, "MyCertFragment"))
                }
                else
                {
                    showLoginAlert("btn_view_my_cert")
                }
            }
            R.id.btn_view_my_credit ->
            {
                if (V4AccountManager.accountDto?.userDetail != null)
                {
                    val intent = Intent(context, MyCreditActivity::class.java)
                    intent.putExtra("request_code", 301)
                    resultLauncher.launch(intent)
                }
                else
                {
                    showLoginAlert("btn_view_my_credit")
                }
            }
            R.id.btn_view_my_coins ->
            {
                if (V4AccountManager.accountDto?.userDetail != null)
                {
                    // Unlike the other buttons, this screen is opened through the deep-link router
                    // instead of a direct intent.
                    val uri = Uri.parse("whosfanglobal://my/coins")
                    DeepLinkRouter.route(uri, this)
                }
                else
                {
                    showLoginAlert("btn_view_my_credit")
                }
            }
            R.id.btn_view_my_coupon ->
            {
                if (V4AccountManager.accountDto?.userDetail != null)
                {
                    startActivity(DefaultActivity.createIntent(context, MyCouponFragment::class.java, "MyCouponFragment"))
                }
                else
                {
                    showLoginAlert("btn_view_my_coupon")
                }
            }
            R.id.btn_followings ->
            {
                if (V4AccountManager.accountDto?.userDetail != null)
                {
                    startActivity(DefaultActivity.createIntent(context, MyFollowFragment::class.java, "MyFollowFragment"))
                }
                else
                {
                    showLoginAlert("btn_followings")
                }
            }
            R.id.btn_view_my_post ->
            {
                if (V4AccountManager.accountDto?.userDetail != null)
                {
                    startActivity(DefaultActivity.createIntent(context, MyFeedFragment::class.java, "MyFeedFragment"))
                }
                else
                {
                    showLoginAlert("btn_view_my_post")
                }
            }
            // The notice and FAQ pages open in a web view without any login check.
            R.id.btn_notice -> startActivity(WebViewActivity.createIntent(context, getString(R.string.notice), getString(R.string.url_notice), false))
            R.id.btn_faq -> startActivity(WebViewActivity.createIntent(context, getString(R.string.faq), getString(R.string.url_faq), false))
        }
    }

    // The EventBus subscription lasts from here until onDestroy, so events are delivered across
    // view re-creation. The result launcher is registered here, as the Activity Result API
    // requires before the fragment starts.
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)

        val thisFragment: Fragment = this
        glide = Glide.with(thisFragment)

        initDimensions()

        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), resultCallback);
        resultLauncher = launcher
    }

    // Inflates frg_my through data binding, stores it in the shared binding field that every other
    // method reads, and sets this fragment as the layout's click handler.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val b: FragMyBinding = DataBindingUtil.inflate(inflater, R.layout.frg_my, container, false)
        binding = b

        b.setClickHandler(this)
        return b.getRoot()
    }

    // Collection restarts each time the view reaches STARTED and is cancelled when it stops. Each
    // emission re-fetches the user info and posts a ContentEvent, and that event is what
    // re-renders the screen after an upload or delete.
    private fun collectFlows() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.updates.collect {
                    V4AccountManager.fetchUserInfo()
                    withContext(Dispatchers.Main) {
                        EventBus.getDefault().post(ContentEvent())
                    }
                }
            }
        }
    }

    // Starts collecting first, then renders the current account state once.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectFlows()
        CoroutineScope(Dispatchers.Main).launch(CoroutineExceptionHandler { _, _ -> }) {
            updateViewState()
        }
    }

    override fun onDestroy()
    {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    // The tag is compared ignoring case. Choice 0 opens the gallery picker, choice 1 goes through
    // the camera permission check, and choice 2 shows the logo before asking for deletion.
    override fun onItemChosen(selected: BottomChooserDialogFragment.ChooserItem, tag: String?)
    {
        if ("dlg_picture".equals(tag, ignoreCase = true))
        {
            when (selected.itemId)
            {
                0 -> imagePicker.launch(CommonUtils.createDefaultPickerConfig())
                1 -> requestCameraPermission()
                2 ->
                {
                    loadProfileImage(null)
                    refreshAccount()
                }
            }
        }
    }

    // Every ContentEvent re-renders the screen. Then a known nextAction clicks its button again:
    // for example, "btn_view_my_album" from an earlier login alert clicks btnViewMyAlbum, which
    // now passes the userDetail check if login succeeded. Unknown names do nothing.
    @Subscribe
    fun onEvent(event: ContentEvent)
    {
        CoroutineScope(Dispatchers.Main).launch(CoroutineExceptionHandler { _, _ -> }) {
            updateViewState()
        }

        if (StringUtils.isEmpty(event.nextAction)) {
            return
        }

        when (event.nextAction) {
            "btn_edit_profile" -> {
                binding.btnEditProfile.performClick()
            }
            "btn_view_my_album" -> {
                binding.btnViewMyAlbum.performClick()
            }
            "btn_my_qr" -> {
                binding.btnMyQr.performClick()
            }
            "btn_view_my_stamp" -> {
                binding.btnViewMyStamp.performClick()
            }
            "btn_view_my_cert" -> {
                binding.btnViewMyCert.performClick()
            }
            "btn_view_my_post" -> {
                binding.btnViewMyPost.performClick()
            }
            "btn_view_my_credit" -> {
                binding.btnViewMyCredit.performClick()
            }
            "btn_view_my_coupon" -> {
                binding.btnViewMyCoupon.performClick()
            }
            "btn_cs" -> {
                binding.btnCustomcenter.performClick()
            }
            "btn_followings" -> {
                binding.btnFollowings.performClick()
            }
        }
    }

    // Whatever the event holds, the screen switches to the logged-out layout on the main thread.
    @Subscribe
    fun onEvent(event: LoginEvent)
    {
        CoroutineScope(Dispatchers.Main).launch {
            showLoggedOutState()
        }
    }

    companion object
    {
        fun newInstance(): MyFragment = MyFragment()
    }
}
