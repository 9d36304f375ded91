/*
 * Lets the signed-in user edit the cached account profile and save it through MyProfileViewModel.
 * The user can change the nickname, birthday, gender and profile picture, submit a recommender
 * code, or withdraw. onBindingInflated fills the views from V4AccountManager.accountDto. Chooser,
 * date-picker and alert callbacks update the fragment's fields and views. Saving runs
 * onMenuItemClick, then validateProfile, then either uploadProfileImage (whose result flow
 * triggers updateUserInfo) or updateUserInfo directly. collectFlows, started from onViewBound,
 * gathers the view model's result flows into the collectors declared at the top, and those drive
 * dialogs, logout and leaving the screen.
 */
package com.ixretor.whosfanglobal.my.userinfo

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.DatePicker
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.data.user.Gender
import com.ixretor.whosfanglobal.api.data.user.JoinType
import com.ixretor.whosfanglobal.common.ScreenBinder
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.util.DateFormatUtils
import com.ixretor.whosfanglobal.common.util.DisplayUtil
import com.ixretor.whosfanglobal.common.util.StringUtils
import com.ixretor.whosfanglobal.common.util.appendColored
import com.ixretor.whosfanglobal.common.util.dpToPx
import com.ixretor.whosfanglobal.common.util.formatDate
import com.ixretor.whosfanglobal.common.util.highlight
import com.ixretor.whosfanglobal.common.util.toDisplayText
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.global.AppPreferences
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.my.vm.MyProfileViewModel
import com.nguyenhoanglam.imagepicker.ui.imagepicker.registerImagePicker
import com.yalantis.ucrop.UCrop
import dagger.hilt.android.AndroidEntryPoint
import databinding.FrgMyProfileBinding
import dialog.AlertDialogBuilder
import dialog.ChooserDialogBuilder
import event.ContentEvent
import event.FinishEvent
import event.LoginEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.ApiResult
import push.PushSettings

@AndroidEntryPoint
class MyProfileFragment :
    Hilt_MyProfileFragment<FrgMyProfileBinding>(R.layout.frg_my_profile), ScreenBinder, WFToolbar.OnMenuItemClickListener, BottomChooserDialogFragment.ChooserListener<BottomChooserDialogFragment.ChooserItem>, DatePickerDialog.OnDateSetListener, AlertDialogFragment.AlertDialogListener, TextWatcher {

    /**
     * Created once in onCreate; loadProfileImage dereferences it with !!, so it must not run
     * before onCreate.
     */
    private var glideManager: RequestManager? = null
    /**
     * Pixel sizes and colors are resolved once in onCreate from dp values and color resources,
     * then reused by the view helpers.
     */
    private var avatarSize = 0
    private var defaultLogoPadding = 0
    private var iconSize = 0
    private var normalTextColor = 0
    private var hintTextColor = 0
    private var pointColor = 0
    /**
     * Birthday parts, with 0 meaning unset; the month is 1-based, unlike DatePicker's zero-based
     * month. updateUserInfo sends null when any part is 0.
     */
    private var birthYear = 0
    private var birthMonth = 0
    private var birthDay = 0
    /**
     * Only changed by setGender; updateUserInfo sends NONE as a null gender.
     */
    private var gender = Gender.NONE

    /**
     * Set by a successful crop or by the "delete photo" choice; validateProfile then takes the
     * upload path instead of a plain info update.
     */
    private var imageChanged = false
    /**
     * Last image shown in the avatar; null after setProfileImage gets an empty URL, which makes
     * uploadProfileImage reset the picture instead of uploading.
     */
    private var imageUri: Uri? = null

    private val viewModelDelegate: MyProfileViewModel by viewModels()

    /**
     * An empty pick result is ignored; only the first image is passed on to cropping, and
     * onActivityResult accepts results under UCrop.REQUEST_CROP.
     */
    private val imagePickerLauncher = registerImagePicker { images ->
        if (images.size == 0) {
            return@registerImagePicker
        }
        val imageUri = images[0].uri
        CommonUtils.startImageCrop(this, imageUri)
    }

    // the profile image upload finished, so the rest of the profile is saved next
    private val uploadStateCollector = FlowCollector<ApiResult<String>> {
        updateUserInfo()
    }

    /**
     * Runs off the main thread unless told otherwise, so each view change is wrapped in
     * withContext(Dispatchers.Main). On status "100" the completed dialog is shown first (tag
     * dlg_withdraw_done, whose OK leaves the screen), and only then is the session cleared.
     */
    private val withDrawStateCollector = FlowCollector<ApiResult<String>> { apiResult ->
        when (apiResult) {
            is ApiResult.Success -> {
                val status = apiResult.data
                // A null status or any other number takes the failure branch.
                if (status != null && Integer.parseInt(status) == 100) {
                    withContext(Dispatchers.Main) {
                        binding.includeLoading.loadingView.visibility = View.GONE
                        showWithdrawMessage(R.string.msg_withdraw_completed)
                    }
                    clearSessionAndRefresh()
                } else {
                    withContext(Dispatchers.Main) {
                        binding.includeLoading.loadingView.visibility = View.GONE
                        showWithdrawMessage(R.string.msg_failed)
                    }
                }
            }
            // The user repository answers a refused or failed request with General or Failure.
            is ApiResult.Error, is ApiResult.General, is ApiResult.Failure -> {
                withContext(Dispatchers.Main) {
                    binding.includeLoading.loadingView.visibility = View.GONE
                    showAlert(R.string.msg_failed, "dlg_alert")
                }
            }
            is ApiResult.Loading -> {}
            else -> {}
        }
    }

    /**
     * Other result types, including Loading, change nothing.
     */
    private val recommendStateCollector = FlowCollector<ApiResult<String?>> { apiResult ->
        when (apiResult) {
            is ApiResult.Success -> {
                val status = apiResult.data
                // On "100" the account is reloaded so the new recommender code is cached, and the
                // recommender input is then locked. A failed request comes back as an empty code.
                if (status?.toIntOrNull() == 100) {
                    V4AccountManager.fetchUserInfo()
                    showRegisterCredit()
                } else {
                    showAlertForCode(R.string.msg_failed)
                }
            }
            is ApiResult.Error -> showAlertForCode(R.string.msg_failed)
            is ApiResult.Loading -> {}
            else -> {}
        }
    }

    /**
     * Builds a zero-padded yyyy-MM-dd string, e.g. 2000, 3, 7 becomes "2000-03-07". It writes
     * birthday and gender into the cached account before sending nickname, birthday and gender to
     * the view model.
     */
    private fun updateUserInfo() {
        val yyyy = String.format(Locale.KOREA, "%04d", birthYear)
        val mm = String.format(Locale.KOREA, "%02d", birthMonth)
        val dd = String.format(Locale.KOREA, "%02d", birthDay)
        var birthday: String? = "$yyyy-$mm-$dd"
        // Any unset part turns the whole birthday into null rather than a partial date like
        // "2000-00-07".
        if (birthYear == 0 || birthMonth == 0 || birthDay == 0) {
            birthday = null
        }

        V4AccountManager.accountDto?.userDetail?.birthday = birthday
        V4AccountManager.accountDto?.userDetail?.gender = gender.name

        binding.etNickname.let { CommonUtils.hideKeyboard(it) }
        val toSend = binding.etNickname.text.toString()

        PushSettings.getInstance()?.onAccountUpdated()

        // NONE is sent as null, so the request carries no gender value.
        val genderName = if (gender.name.equals("none", ignoreCase = true)) null else gender.name
        viewModelDelegate.updateUserInfo(toSend, birthday, genderName)

        // Hides the loading view and leaves the screen right after the request is handed to the
        // view model, without waiting for its result.
        lifecycleScope.launch {
            binding.includeLoading.loadingView.visibility = View.GONE
            exitScreen()
        }
    }

    private fun requestWithdraw() {
        // The loading view stays up until withDrawStateCollector hides it for every success or
        // error outcome.
        binding.includeLoading.loadingView.visibility = View.VISIBLE
        viewModelDelegate.withDraw()
    }

    /**
     * repeatOnLifecycle(STARTED) cancels all five collectors when the view stops and relaunches
     * them when it starts again. Each collector runs in its own child coroutine, so a slow flow
     * cannot block the others.
     */
    private fun collectFlows(): Job {
        return viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                launch {
                    viewModelDelegate.resultFlow.collectLatest { apiResult ->
                        when (apiResult) {
                            is ApiResult.Success -> {
                                // Any String success clears the stored login token first. Status
                                // "100" then only leaves the screen; any other value also logs the
                                // user out through logoutUser.
                                if (apiResult.data is String) {
                                    AppPreferences.getInstance(requireContext()).putString("whosfan_login_token", null)
                                    if (Integer.parseInt(apiResult.data as String) == 100) {
                                        exitScreen()
                                        return@collectLatest
                                    }
                                    logoutUser()
                                    exitScreen()
                                }
                            }
                            is ApiResult.Loading -> {}
                            is ApiResult.Error -> {}
                            else -> {}
                        }
                    }
                }
                launch {
                    // Mirrors the view model's boolean cancelState onto the loading view, true
                    // meaning visible.
                    viewModelDelegate.cancelState.collect {
                        if (it) {
                            binding.includeLoading.loadingView.visibility = View.VISIBLE
                        } else {
                            binding.includeLoading.loadingView.visibility = View.GONE
                        }
                    }
                }
                launch {
                    viewModelDelegate.profileResults.collect(uploadStateCollector)
                }
                launch {
                    viewModelDelegate.withdrawResults.collect(withDrawStateCollector)
                }
                launch {
                    viewModelDelegate.recommendResults.collect(recommendStateCollector)
                }
            }
        }
    }

    /**
     * Blanks the cached picture fields, asks the view model to delete the server copy, then saves
     * the rest of the profile at once, without waiting for the delete to finish.
     */
    private fun resetProfileImage() {
        val userDetail = V4AccountManager.accountDto?.userDetail
        if (userDetail != null) {
            userDetail.profileUrl = ""
            userDetail.profileWidth = 0
            userDetail.profileHeight = 0
        }
        viewModelDelegate.deleteUserProfile()
        updateUserInfo()
    }

    private fun exitScreen() {
        CommonUtils.finishFragmentActivity(this)
    }

    /**
     * Does nothing unless both a tracker token and a cached user detail exist. The token is read
     * before reset() so it can still be passed to logout.
     */
    private fun clearSessionAndRefresh() {
        val ai = AnalyticsTracker
        val userId = if (ai.token != null) ai.token else null
        val userDetail = V4AccountManager.accountDto?.userDetail
        if (userDetail != null && userId != null) {
            ai.reset()
            viewModelDelegate.logout(userId)
        }
    }

    /**
     * Clears the local account, tracker state and stored user info, asks for a fresh client token,
     * and posts ContentEvent on the default EventBus so subscribers can react.
     */
    private fun logoutUser() {
        V4AccountManager.clearAccount()
        AnalyticsTracker.reset()
        viewModelDelegate.getClientToken()
        AppPreferences.getInstance(context).setUserInfo(null)

        EventBus.getDefault().post(ContentEvent())
    }

    fun resetSession() {
        clearSessionAndRefresh()
    }

    /**
     * Reads the recommender code field, not the nickname field. It returns quietly when the
     * fragment is detached, the field is empty or no user is cached.
     */
    fun onNicknameSubmit() {
        if (context == null) return

        if (StringUtils.isEmpty(binding.etRecommenderCode.text.toString())) {
            return
        }

        val userDetail = V4AccountManager.accountDto?.userDetail
        if (userDetail != null) {
            submitNickname()
        }
    }

    /**
     * Runs after a "100" recommend result. It locks the recommender input so the code cannot be
     * sent twice, then shows the current device time as the register date and a dialog with the
     * credit amount highlighted.
     */
    private fun showRegisterCredit() {
        val binding = binding
        try {
            CommonUtils.hideFragmentProgress(this)
            binding.etRecommenderCode.isEnabled = false
            binding.btnRecommend.isEnabled = false
            binding.btnRecommend.visibility = View.GONE
        } catch (e: IllegalStateException) {
        }
        val userDetail = V4AccountManager.accountDto?.userDetail
        if (userDetail != null) {
            binding.tvRegisterDate.visibility = View.VISIBLE
            val date = Date()
            val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            binding.tvRegisterDate.setText(getString(R.string.register_date) + sdf.format(date))

            val pointColor = ResourcesCompat.getColor(resources, R.color.point_darker, null)
            val credit = getString(R.string.n_credit, "200")
            val rawMessage = getString(R.string.msg_recommend_credit, credit)
            val sb = StringUtils.highlight(rawMessage, credit, pointColor)

            AlertDialogBuilder().setMessage(sb).setPositiveButton(R.string.ok).setNegativeButton(0).build()
                .show(childFragmentManager, "dlg_alert")
        }
    }

    /**
     * Always hides the fragment progress; a resource id of 0 means hide without showing a message.
     */
    private fun showAlertForCode(messageResId: Int) {
        CommonUtils.hideFragmentProgress(this)
        if (messageResId != 0) {
            showAlert(messageResId, "dlg_alert")
        }
    }

    /**
     * Submits the recommender code field's text; an empty field sends nothing.
     */
    private fun submitNickname() {
        val nickname = binding.etRecommenderCode.text.toString()
        if (StringUtils.isEmpty(nickname)) {
            return
        }

        requestNicknameCheck(nickname)
    }

    /**
     * Shows the fragment progress that showRegisterCredit or showAlertForCode hides when
     * recommendResults answers.
     */
    private fun requestNicknameCheck(nickname: String) {
        val userDetail1 = V4AccountManager.accountDto?.userDetail
        if (userDetail1 == null) {
            return
        }

        CommonUtils.showFragmentProgress(this)
        viewModelDelegate.recommend(nickname)
    }

    /**
     * onMenuItemClick shows the loading view before calling this, so every early return must hide
     * it again. The length check counts characters after trimming, e.g. "  a " trims to "a"
     * (length 1) and is rejected as too short; 2 to 20 characters pass.
     */
    private fun validateProfile() {
        val binding = this.binding

        val userDetail = V4AccountManager.accountDto?.userDetail
        if (userDetail == null) {
            binding.includeLoading.loadingView.visibility = View.GONE
            return
        }

        val typed = binding.etNickname.text.toString()
        if (StringUtils.isEmpty(typed)) {
            binding.includeLoading.loadingView.visibility = View.GONE
            showErrorMessage(R.string.msg_nickname_too_short)
            return
        }

        // Trims every character up to and including space, which covers control characters as well
        // as spaces.
        val nickname = typed.trim { it <= ' ' }
        val len = nickname.length
        if (len < 2) {
            binding.includeLoading.loadingView.visibility = View.GONE
            showErrorMessage(R.string.msg_nickname_too_short)
            return
        }
        if (len > 20) {
            binding.includeLoading.loadingView.visibility = View.GONE
            showErrorMessage(R.string.msg_nickname_too_long)
            return
        }

        // hide error message
        binding.tvError.visibility = View.GONE

        // A changed picture is uploaded first, and its result flow then calls updateUserInfo;
        // otherwise the info is saved directly.
        if (imageChanged) {
            uploadProfileImage()
        } else {
            updateUserInfo()
        }
    }

    /**
     * Stores the URI so uploadProfileImage can later read the file behind it. Padding and the logo
     * bitmap are cleared before the photo is loaded as an oval.
     */
    private fun loadProfileImage(imageUri: Uri) {
        this.imageUri = imageUri

        val binding = this.binding

        binding.ivProfile.setPadding(0, 0, 0, 0)
        binding.ivProfile.setImageBitmap(null)
        binding.ivProfile.setOval(true)

        // Skipping both the memory and the disk cache makes Glide read the URI again on every
        // load.
        val glide = glideManager!!
        glide.load(imageUri)
            .override(avatarSize, avatarSize)
            .centerCrop()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(binding.ivProfile)
    }

    /**
     * An empty URL restores the padded, non-oval logo and nulls imageUri; otherwise the URL is
     * parsed and loaded like a picked image.
     */
    private fun setProfileImage(profileUrl: String?) {
        if (StringUtils.isEmpty(profileUrl)) {
            imageUri = null

            val binding = this.binding
            val logo = binding.ivProfile

            logo.setPadding(defaultLogoPadding, 0, defaultLogoPadding, 0)
            binding.ivProfile.setImageResource(R.drawable.logo)
            binding.ivProfile.setScaleType(ImageView.ScaleType.FIT_CENTER)
            binding.ivProfile.setOval(false)
        } else {
            val uri = Uri.parse(profileUrl)
            loadProfileImage(uri)
        }
    }

    private fun showWithdrawMessage(messageResId: Int) {
        AlertDialogBuilder().setMessage(messageResId).setPositiveButton(R.string.ok).setNegativeButton(0).build()
            .show(childFragmentManager, "dlg_withdraw_done")
    }

    private fun showAlert(messageResId: Int, tag: String) {
        AlertDialogBuilder().setMessage(messageResId).setPositiveButton(R.string.ok).setNegativeButton(0).build()
            .show(childFragmentManager, tag)
    }

    /**
     * Puts the reference mark, in the point color, before the message and makes the error line
     * visible.
     */
    private fun showErrorMessage(messageResId: Int) {
        val rawMessage = getString(messageResId)
        val message = SpannableStringBuilder()
        StringUtils.appendColored(message, "\u203B", pointColor)
        message.append(rawMessage)
        binding.tvError.setText(message)
        binding.tvError.visibility = View.VISIBLE
    }

    /**
     * Starts from the stored date, or 2000-01-01 when any part is unset. The month is shifted to
     * DatePicker's zero-based form, and the max date is now, so future dates cannot be picked.
     */
    fun showBirthdayPicker() {
        if (context == null) {
            return
        }

        val year = if (birthYear == 0) 2000 else birthYear
        val month = if (birthMonth == 0) 1 else birthMonth
        val day = if (birthDay == 0) 1 else birthDay
        val dialog = DatePickerDialog(requireContext(), this, year, month - 1, day)
        dialog.datePicker.setMaxDate(System.currentTimeMillis())
        dialog.show()
    }

    private fun showBirthday(year: Int, month: Int, day: Int) {
        val binding = this.binding
        // The product is 0 whenever any part is 0, so a half-set date such as 2000/0/15 shows "not
        // set".
        if (year * month * day == 0) {
            binding.tvBirthday.setTextColor(hintTextColor)
            binding.tvBirthday.setText(R.string.not_set)
        } else {
            val mm = String.format(Locale.KOREA, "%02d", month)
            val dd = String.format(Locale.KOREA, "%02d", day)
            val text = getString(R.string.birthday_ymd, year.toString(), mm, dd)
            binding.tvBirthday.setTextColor(normalTextColor)
            binding.tvBirthday.setText(text)
        }
    }

    /**
     * Expects "yyyy-MM-dd"; onBindingInflated passes only the text before "T", e.g.
     * "1999-12-31T00:00:00" becomes year 1999, month 12, day 31.
     */
    private fun parseBirthday(birthday: String?) {
        if (StringUtils.isEmpty(birthday)) {
            binding.tvBirthday.setTextColor(hintTextColor)
            binding.tvBirthday.setText(R.string.not_set)
        } else {
            val tokens = birthday!!.split("-").toTypedArray()
            if (tokens.size == 3) {
                birthYear = Integer.valueOf(tokens[0])
            }
            if (tokens.size > 1) {
                birthMonth = Integer.valueOf(tokens[1])
                birthDay = Integer.valueOf(tokens[2])
            }
            showBirthday(birthYear, birthMonth, birthDay)
        }
    }

    /**
     * Stores the gender that updateUserInfo later sends and shows its label; NONE and any other
     * value show the hint-colored "not set".
     */
    private fun setGender(gender: Gender) {
        this.gender = gender

        val binding = this.binding
        when (gender) {
            Gender.MALE -> {
                binding.tvGender.setTextColor(normalTextColor)
                binding.tvGender.setText(R.string.male)
            }

            Gender.FEMALE -> {
                binding.tvGender.setTextColor(normalTextColor)
                binding.tvGender.setText(R.string.female)
            }

            Gender.NONE -> {
                binding.tvGender.setTextColor(hintTextColor)
                binding.tvGender.setText(R.string.not_set)
            }

            else -> {
                binding.tvGender.setTextColor(hintTextColor)
                binding.tvGender.setText(R.string.not_set)
            }
        }
    }

    /**
     * Returns silently when no user is cached, the URI has no path, or the file at that path does
     * not exist. Before uploading, it points the cached profile URL at the local file path with
     * fixed 300 by 300 dimensions.
     */
    private fun uploadProfileImage() {
        val userDetail = V4AccountManager.accountDto?.userDetail
        if (userDetail == null) {
            return
        }

        val imageUri = this.imageUri
        if (imageUri == null) {
            resetProfileImage()
            return
        }

        val imagePath = imageUri.path ?: return
        val imageFile = File(imagePath)
        if (!imageFile.exists()) {
            return
        }

        val userDetail1 = V4AccountManager.accountDto?.userDetail
        if (userDetail1 != null) {
            userDetail1.profileUrl = imagePath
            userDetail1.profileWidth = 300
            userDetail1.profileHeight = 300
        }
        viewModelDelegate.updateUserProfile(imageFile)
    }

    /**
     * A null code leaves the recommender field and button editable. Any stored code locks both,
     * shows the code in the hint color and, when one is cached, the formatted recommend date.
     */
    private fun showAccountInfo(recommenderCode: String?) {
        val binding = this.binding
        if (recommenderCode == null) {
            binding.etRecommenderCode.isEnabled = true
            binding.etRecommenderCode.setHint(R.string.not_set)
            binding.tvRegisterDate.visibility = View.GONE
            binding.btnRecommend.isEnabled = true
            binding.btnRecommend.visibility = View.VISIBLE
        } else {
            binding.tvRegisterDate.visibility = View.VISIBLE
            val recommendDate = V4AccountManager.accountDto?.userDetail?.targetRecommendDate
            if (recommendDate != null) {
                binding.tvRegisterDate.setText(getString(R.string.register_date) + DateFormatUtils.formatDate(V4AccountManager.accountDto?.userDetail!!.targetRecommendDate))
            }

            binding.etRecommenderCode.isEnabled = false
            binding.etRecommenderCode.setTextColor(hintTextColor)

            binding.etRecommenderCode.setText(recommenderCode)

            binding.btnRecommend.isEnabled = false
            binding.btnRecommend.visibility = View.GONE
        }

    }

    /**
     * Only an OK crop result counts. imageChanged is set even when the crop output URI is missing,
     * in which case the avatar is not reloaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            imageChanged = true

            var resultUri: Uri? = null
            if (intent != null) {
                resultUri = UCrop.getOutput(intent)
            }
            if (resultUri != null) {
                loadProfileImage(resultUri)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration here is paired with unregister in onDestroy; LoginEvent reaches onEvent
        // only between the two.
        EventBus.getDefault().register(this)

        glideManager = Glide.with(this)
        avatarSize = DisplayUtil.dpToPx(resources, 100.0f)
        defaultLogoPadding = DisplayUtil.dpToPx(resources, 15.0f)
        iconSize = DisplayUtil.dpToPx(resources, 25.0f)

        var res = resources
        normalTextColor = ResourcesCompat.getColor(res, R.color.txt_normal, null)
        res = resources
        hintTextColor = ResourcesCompat.getColor(res, R.color.txt_secondary, null)
        res = resources
        pointColor = ResourcesCompat.getColor(res, R.color.point, null)
    }

    /**
     * Fills every field from the cached account. It replaces the nickname's input filters with a
     * single 20-byte filter and puts the cursor at the end.
     */
    override fun FrgMyProfileBinding.onBindingInflated() {
        binding.setFragment(this@MyProfileFragment)

        setProfileImage(V4AccountManager.accountDto?.userDetail?.profileUrl)

        if (!StringUtils.isEmpty(V4AccountManager.accountDto?.userDetail?.nickname)) {
            etNickname.setText(DateFormatUtils.toDisplayText(V4AccountManager.accountDto?.userDetail?.nickname))
        }
        etNickname.addTextChangedListener(this@MyProfileFragment)
        // Limits the nickname by its byte length in the euc_kr charset, not by its character
        // count.
        val filter: InputFilter = ByteLengthFilter(20, "euc_kr")
        etNickname.filters = arrayOf(filter)
        etNickname.setSelection(etNickname.text.length)
        tvError.visibility = View.GONE

        val birthday = V4AccountManager.accountDto?.userDetail?.birthday
        if (birthday != null) {
            val tokens = birthday.split("T").toTypedArray()
            parseBirthday(tokens[0])
        } else {
            parseBirthday(null as String?)
        }
        val gender = V4AccountManager.accountDto?.userDetail?.gender
        if (gender != null) {
            // Only the exact strings "MALE" and "FEMALE" are recognized; any other non-null value
            // shows as NONE, and a null gender leaves the field at NONE.
            setGender(if (gender == "MALE") Gender.MALE else if (gender == "FEMALE") Gender.FEMALE else Gender.NONE)
        }

        val recommenderCode = V4AccountManager.accountDto?.userDetail?.targetRecommenderCode
        showAccountInfo(recommenderCode)

        val provider = V4AccountManager.joinType
        val joinType = JoinType.getJoinType(provider)
        // A recognized join type gets its own icon and label. A join type with no branch here
        // clears the icon and leaves the label as it was. With no join type at all, the app's own
        // icon and name are shown.
        if (joinType != null) {
            var icon: Drawable? = null

            when (joinType) {
                JoinType.N_KAKAO -> {
                    val iconRes = ResourcesCompat.getDrawable(resources, R.drawable.btn_kakao, null)
                    icon = iconRes
                    tvJoinType.setText(R.string.kakaotalk)
                }

                JoinType.NAVER -> {
                    val iconRes1 = ResourcesCompat.getDrawable(resources, R.drawable.btn_naver, null)
                    icon = iconRes1
                    tvJoinType.setText(R.string.naver)
                }

                JoinType.N_TWITTER -> {
                    val iconRes2 = ResourcesCompat.getDrawable(resources, R.drawable.btn_twitter, null)
                    icon = iconRes2
                    tvJoinType.setText(R.string.twitter)
                }

                JoinType.N_FACEBOOK -> {
                    val iconRest3 = ResourcesCompat.getDrawable(resources, R.drawable.btn_facebook, null)
                    icon = iconRest3
                    tvJoinType.setText(R.string.facebook)
                }

                JoinType.N_LINE -> {
                    val iconRes4 = ResourcesCompat.getDrawable(resources, R.drawable.btn_line, null)
                    icon = iconRes4
                    tvJoinType.setText(R.string.line)
                }

                else -> {
                    icon = null
                }
            }
            if (icon != null) {
                // setCompoundDrawables needs explicit bounds, so each icon is sized to iconSize
                // square first.
                icon.setBounds(0, 0, iconSize, iconSize)
                tvJoinType.setCompoundDrawables(icon, null, null, null)
            } else {
                tvJoinType.setCompoundDrawables(null, null, null, null)
            }
        } else {
            val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_launcher_round, null)
            if (icon != null) {
                icon.setBounds(0, 0, iconSize, iconSize)
                tvJoinType.setCompoundDrawables(icon, null, null, null)
                tvJoinType.setText(R.string.app_name)
            }
        }

        // The activity result is set as soon as the view is bound, before any save happens.
        val data = Intent()
        data.putExtra("request_code", 300)
        requireActivity().setResult(101, data)

    }

    override fun bindToolbar(toolbar: WFToolbar?) {
        toolbar!!.setDisplayShowBackEnabled(true)
        toolbar.setDisplayShowTitleEnabled(true)
        toolbar.setDisplayShowLogoEnabled(false)
        toolbar.setTitle(R.string.edit_profile)
        // The Save text button uses the ab_close id, which onMenuItemClick treats as the save
        // action.
        toolbar.addTextMenuButton(R.string.save, R.id.ab_close)
        toolbar.setOnMenuItemClickListener(this)
    }

    override fun onMenuItemClick(id: Int) {
        when (id) {
            R.id.ab_back -> exitScreen()
            R.id.ab_close -> {
                binding.includeLoading.loadingView.visibility = View.VISIBLE
                validateProfile()
            }
        }
    }

    /**
     * Item ids 0 (gallery), 1 (camera) and 2 (delete) are matched by onItemChosen under the
     * dlg_picture tag.
     */
    fun showPictureChooser() {
        val chooserItemList = ArrayList<BottomChooserDialogFragment.ChooserItem>()
        val gallery = BottomChooserDialogFragment.ChooserItem(0, 0, getString(R.string.gallery))
        val camera = BottomChooserDialogFragment.ChooserItem(1, 0, getString(R.string.camera))
        val remove = BottomChooserDialogFragment.ChooserItem(2, 0, getString(R.string.delete_photo))
        chooserItemList.add(gallery)
        chooserItemList.add(camera)
        chooserItemList.add(remove)

        val dlg1 = ChooserDialogBuilder().setTitle(R.string.edit_photo).setItems(chooserItemList).build()
        dlg1.show(childFragmentManager, "dlg_picture")
    }

    /**
     * Ids 0 and 1 map to MALE and FEMALE in onItemChosen; there is no choice back to NONE.
     */
    fun showGenderChooser() {
        val chooserItemList = ArrayList<BottomChooserDialogFragment.ChooserItem>()
        val male = BottomChooserDialogFragment.ChooserItem(0, 0, getString(R.string.male))
        val female = BottomChooserDialogFragment.ChooserItem(1, 0, getString(R.string.female))
        chooserItemList.add(male)
        chooserItemList.add(female)

        val dlg1 = ChooserDialogBuilder().setTitle(R.string.gender).setItems(chooserItemList).build()
        dlg1.show(childFragmentManager, "dlg_choose_gender")
    }

    /**
     * The OK button of this dialog reaches onPositiveClick under the dlg_withdraw tag, which
     * starts the withdrawal.
     */
    fun showWithdrawConfirm() {
        AlertDialogBuilder().setMessage(R.string.msg_confirm_withdraw).setPositiveButton(R.string.ok)
            .build().show(childFragmentManager, "dlg_withdraw")
    }

    override fun FrgMyProfileBinding.onViewBound() {
        collectFlows()
    }

    /**
     * When the camera permission is denied, it asks for it (only on API 23 and above) and returns
     * without opening the picker in this call.
     */
    private fun requestCameraPermission() {
        val permissionsNeeded = CommonUtils.getDeniedPermissions(activity, Manifest.permission.CAMERA)
        if (permissionsNeeded != null && !permissionsNeeded.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity?.requestPermissions(permissionsNeeded.toTypedArray(), 333)
            }
            return
        }

        imagePickerLauncher.launch(CommonUtils.createCustomPickerConfig())
    }

    /**
     * DatePicker reports a zero-based month, so 1 is added to keep birthMonth in the 1..12 range.
     * Callbacks that arrive after the fragment is detached are ignored.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        if (!isAdded) {
            return
        }

        birthYear = year
        birthMonth = month + 1
        birthDay = day

        showBirthday(birthYear, birthMonth, birthDay)
    }

    /**
     * Tags are compared case-insensitively. Confirming dlg_withdraw starts the request, and
     * confirming dlg_withdraw_done leaves the screen and posts FinishEvent.
     */
    override fun onPositiveClick(dlg: Dialog, tag: String, data: Bundle?) {
        dlg.dismiss()
        if ("dlg_withdraw".equals(tag, ignoreCase = true)) {
            requestWithdraw()
        } else if ("dlg_withdraw_done".equals(tag, ignoreCase = true)) {
            exitScreen()
            EventBus.getDefault().post(FinishEvent())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A login event resubmits whatever is in the recommender code field.
     */
    @Subscribe
    fun onEvent(event: LoginEvent) {
        submitNickname()
    }

    // This method is called to notify you that, within `s`,
    // the `count` characters beginning at `start` have just replaced old
    // text that had length `before`.
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Counts bytes in euc_kr and falls back to the character count if encoding fails. The live
        // error therefore uses a byte range of 2 to 20, while validateProfile checks trimmed
        // characters.
        var len = s.length
        try {
            len = s.toString().toByteArray(Charset.forName("euc_kr")).size
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        if (len < 2) {
            showErrorMessage(R.string.msg_nickname_too_short)
        } else if (len > 20) {
            showErrorMessage(R.string.msg_nickname_too_long)
        } else {
            // hide error message
            binding.tvError.visibility = View.GONE
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // do nothing
    }

    override fun afterTextChanged(s: Editable) {
        // do nothing
    }

    /**
     * Gender ids other than 0 and 1 fall back to NONE. Choosing delete marks the image as changed
     * and clears imageUri, so the next save deletes the picture.
     */
    override fun onItemChosen(selected: BottomChooserDialogFragment.ChooserItem, tag: String?) {
        if ("dlg_choose_gender".equals(tag, ignoreCase = true)) {
            var gender = Gender.NONE
            if (selected.itemId == 0) {
                gender = Gender.MALE
            } else if (selected.itemId == 1) {
                gender = Gender.FEMALE
            }
            setGender(gender)
        } else if ("dlg_picture".equals(tag, ignoreCase = true)) {
            when (selected.itemId) {
                0 -> imagePickerLauncher.launch(CommonUtils.createDefaultPickerConfig())

                1 -> requestCameraPermission()

                2 -> {
                    imageChanged = true
                    setProfileImage(null)
                }
            }
        }
    }

    override fun onDismissed(dlg: Dialog, tag: String) {
        dlg.dismiss()
    }

    companion object {
    }

    /**
     * Accepts an edit only while the whole resulting text stays within mMaxByte bytes in mCharset.
     * Otherwise it cuts the inserted text short.
     */
    inner class ByteLengthFilter(private val mMaxByte: Int, private val mCharset: String) : InputFilter {
        // This method is called when the buffer is going to replace the range
        // dest.subSequence(dstart, dend) with the new text
        // from the range source.subSequence(start, end).
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int,
                            dend: Int): CharSequence? {
            // Builds the full text as it would be after the edit: the kept head of dest, the new
            // source slice, then the kept tail of dest.
            var newStr = String() + dest.subSequence(0, dstart)
            newStr += source.subSequence(start, end)

            // number of source characters that still fit within mMaxByte
            val available = remainingLength(newStr + dest.subSequence(dend, dest.length)) - (dest.length - (dend - dstart))
            // Worked case with max 20: dest holds 17 one-byte characters and two 2-byte characters
            // are inserted at the end. The full text is 21 bytes for 19 characters, so extra is 2,
            // remaining is 18 and available is 18 - 17 = 1, and only the first inserted character
            // (19 bytes total) is kept.
            return if (available <= 0) {
                ""
            } else {
                // Returning null keeps the source unchanged; when every inserted character fits,
                // the whole text is at most mMaxByte bytes.
                if (available >= end - start) null else source.subSequence(start, available + start)
            }
        }

        /**
         * Subtracts from the byte limit the bytes that exceed one per character, giving a
         * character budget for the whole text.
         */
        private fun remainingLength(expected: String): Int {
            val extra = byteLength(expected) - expected.length
            return mMaxByte - extra
        }

        /**
         * An UnsupportedEncodingException yields 0 bytes.
         */
        private fun byteLength(str: String): Int {
            return try {
                str.toByteArray(Charset.forName(mCharset)).size
            } catch (e: UnsupportedEncodingException) {
                0
            }
        }
    }
}
