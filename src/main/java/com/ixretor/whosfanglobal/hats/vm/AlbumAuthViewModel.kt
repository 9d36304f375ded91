/*
 * Collects a birth date, a gender and an optional location, then authenticates an album from a
 * scanned QR link against the HATS service and saves the birthday and gender to the user's
 * profile. authAlbum first fetches an access token. authenticate then checks the birthday and
 * gender texts shown on screen, builds one AuthRequestBody and posts it. A state of 100 leads
 * through saveUserDetail and updateUserInfo to goAuthComplete, while other outcomes go to
 * onAuthFail, which posts an alert dialog. year, month, day, selectedGender, the coordinates and
 * the shared job field are state that these methods share. authenticate reads the LiveData values
 * that updateBirthday and updateGender post, so those updates must be applied before authAlbum
 * runs.
 */
package com.ixretor.whosfanglobal.hats.vm

import android.location.Location
import android.net.Uri
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.user.V4UserRepository
import com.ixretor.whosfanglobal.api.data.content.V3Album
import com.ixretor.whosfanglobal.api.data.user.Gender
import com.ixretor.whosfanglobal.api.ixretor.hats.repository.HATSRepository
import com.ixretor.whosfanglobal.base.BaseViewModel
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment.ChooserItem
import com.ixretor.whosfanglobal.common.util.StringUtils
import com.ixretor.whosfanglobal.common.util.NetworkUtils
import com.ixretor.whosfanglobal.common.util.getDeviceInfo
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.global.extenstions.toLongToast
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import dialog.AlertDialogBuilder
import dialog.ChooserDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import result.ApiResult
import apiresponse.ApiResponse
import authresult.AuthResult
import authrequest.AuthRequestBody
import java.util.ArrayList
import java.util.Locale

class AlbumAuthViewModel(
    private val application: WFApplication,
    private val userRepository: V4UserRepository,
    private val hatsRepository: HATSRepository
) : BaseViewModel(userRepository) {

    companion object {
        /**
         * These are the ids of the chooser items built in onGenderClick; whatever handles the
         * chooser's selection has to map the chosen id back to a gender.
         */
        private const val INDEX_MALE = 0
        private const val INDEX_FEMALE = 1
    }

    /**
     * The birth date parts start at 0, and 0 in any part counts as "not set". updateBirthday and
     * updateBirthdayFromString write them, and authenticate and saveUserDetail read them.
     */
    var year = 0
        private set
    var month = 0
        private set
    var day = 0
        private set

    /**
     * This is null when WFApplication.context is null. Most calls use ?. on it, but the lazy
     * colors and the toast lines use !!, so those need a context.
     */
    private val resources = WFApplication.context?.resources

    private val maleCode = "MALE"
    private val femaleCode = "FEMALE"

    /**
     * The coordinates stay empty strings until updateLocation gets a non-null Location, and they
     * are sent in the request as they are.
     */
    private var longitude = ""
    private var latitude = ""

    val albumLiveData = MutableLiveData<V3Album>()
    val alertDialogLiveData = MutableLiveData<AlertDialogFragment>()
    val bottomChooserLiveData = MutableLiveData<BottomChooserDialogFragment>()
    /**
     * These are SharedFlows with no replay, so a value emitted while nothing is collecting is
     * dropped. With a collector present, emit suspends until the collector has taken the value.
     */
    val birthdayClickFlow = MutableSharedFlow<Boolean>()

    val loadingLiveData = MutableLiveData<Boolean>()
    val authCompleteFlow = MutableSharedFlow<Boolean>()
    val loadingFlow = MutableSharedFlow<Boolean>()
    val clickCompleteFlow = MutableSharedFlow<Boolean>()

    /**
     * The color is resolved lazily on first use, so resources are only read the first time a "set"
     * or "not set" color is posted.
     */
    private val normalColor by lazy {
        ResourcesCompat.getColor(
            resources!!,
            R.color.txt_normal,
            null
        )
    }
    private val secondColor by lazy {
        ResourcesCompat.getColor(
            resources!!,
            R.color.txt_secondary,
            null
        )
    }
    val birthdayColorLiveData = MutableLiveData<Int>()
    val genderColorLiveData = MutableLiveData<Int>()

    val birthdayTextLiveData = MutableLiveData<String>()
    val genderTextLiveData = MutableLiveData<String>()

    /**
     * updateGender overwrites this with any non-null string, including unrecognized codes.
     * saveUserDetail sends this value, not the displayed text.
     */
    private var selectedGender = Gender.NONE.name

    fun authAlbum(album: V3Album, mQRResult: String) {
        // Each launch is stored in the shared job field, so a later launch in authenticate or
        // updateUserInfo replaces the reference. A Loading result is ignored, a Success goes on to
        // authenticate, and every other result ends in the generic failure dialog.
        this.job = viewModelScope.launch(ioContext) {
            this@AlbumAuthViewModel.loadingFlow.emit(true)
            hatsRepository.getAccessToken().onEach {
                when (it) {
                    is ApiResult.Success -> {
                        queueFlowCollector.dismissSheet()
                        authenticate(album, mQRResult)
                    }
                    is ApiResult.Loading -> {}
                    else -> {
                        queueFlowCollector.dismissSheet()
                        onAuthFail()
                    }
                }
            }.collect()
        }
        this.job?.start()
    }

    fun onBirthdayClick() {
        viewModelScope.launch(Dispatchers.Main) {
            birthdayClickFlow.emit(true)
        }
    }

    fun onClickComplete() {
        viewModelScope.launch(Dispatchers.Main) { clickCompleteFlow.emit(true) }
    }

    fun onGenderClick() {
        // Both items carry 0 as their second argument, and their labels may be null if resources
        // is null.
        val chooserItems = ArrayList<ChooserItem>().apply {
            add(ChooserItem(INDEX_MALE, 0, resources?.getString(R.string.male)))
            add(ChooserItem(INDEX_FEMALE, 0, resources?.getString(R.string.female)))
        }

        val chooserDialog = ChooserDialogBuilder()
            .setTitle(R.string.gender)
            .setItems(chooserItems)
            .build()

        viewModelScope.launch(Dispatchers.Main) {
            bottomChooserLiveData.postValue(chooserDialog)
        }
    }

    fun setData(album: V3Album?) {
        viewModelScope.launch(Dispatchers.Main) {
            albumLiveData.postValue(album)
        }
    }

    fun updateBirthday(year: Int, month: Int, day: Int) {
        this.year = year; this.month = month; this.day = day
        // If any part is zero the product is zero. For example, (2000, 0, 15) gives 0, so the "not
        // set" text and the secondary color are shown.
        if (year * month * day == 0) {
            viewModelScope.launch(Dispatchers.Main) {
                birthdayColorLiveData.postValue(secondColor)
                birthdayTextLiveData.postValue(resources?.getString(R.string.not_set))
            }
        } else {
            // The values are padded to two digits, so month 3 becomes "03". The year is passed
            // through unpadded.
            val monthStr = String.format(Locale.KOREA, "%02d", month)
            val dayStr = String.format(Locale.KOREA, "%02d", day)
            val birthdayStr = resources?.getString(
                R.string.birthday_ymd,
                year.toString(), monthStr, dayStr
            )
            viewModelScope.launch(Dispatchers.Main) {
                birthdayColorLiveData.postValue(normalColor)
                birthdayTextLiveData.postValue(birthdayStr)
            }
        }
    }

    fun updateBirthdayFromString(birthday: String?) {
        if (StringUtils.isNullOrEmpty(birthday)) {
            viewModelScope.launch(Dispatchers.Main) {
                birthdayColorLiveData.postValue(secondColor)
                birthdayTextLiveData.postValue(resources?.getString(R.string.not_set))
            }
        } else {
            // "1995-03-07" splits into three parts, giving year 1995, month 3 and day 7. With
            // fewer parts the fields that are not assigned keep their earlier values. A
            // non-numeric part makes toInt throw NumberFormatException.
            val arr = birthday!!.split("-").toTypedArray()
            if (arr.size == 3) {
                year = arr[0].toInt()
            }

            if (arr.size > 1) {
                month = arr[1].toInt()
                if (arr.size > 2) {
                    day = arr[2].toInt()
                }
            }
            updateBirthday(year, month, day)
        }
    }

    /**
     * Returns the launched Job. A null gender shows "not set" but leaves selectedGender unchanged,
     * so an earlier choice is still what gets saved.
     */
    fun updateGender(gender: String?): Job =
        viewModelScope.launch(Dispatchers.Main) {
            if (gender == null) {
                genderColorLiveData.postValue(secondColor)
                genderTextLiveData.postValue(resources?.getString(R.string.not_set))
                return@launch
            }

            selectedGender = gender

            if (gender == maleCode) {
                genderColorLiveData.postValue(normalColor)
                genderTextLiveData.postValue(resources?.getString(R.string.male))
            } else if (gender == femaleCode) {
                genderColorLiveData.postValue(normalColor)
                genderTextLiveData.postValue(resources?.getString(R.string.female))
            } else {
                genderColorLiveData.postValue(secondColor)
                genderTextLiveData.postValue(resources?.getString(R.string.not_set))
            }
        }

    fun updateLocation(location: Location?) {
        // A null location is ignored and the previous coordinates are kept.
        location?.let {
            longitude = location.longitude.toString()
            latitude = location.latitude.toString()
        }
    }

    private fun authenticate(album: V3Album, qrUrl: String) {

        //QR 에서 인증코드 가져오기
        val uri = Uri.parse(qrUrl)
        // The auth code is the "q" query parameter of the QR link. If it is missing the method
        // returns without any dialog, toast or loading change.
        val code = uri.getQueryParameter("q") ?: return

        //생년월일을 설정하지 않았으면 안내 메시지를 표시하고 메서드 종료
        if (resources?.getString(R.string.not_set) == birthdayTextLiveData.value.toString()) {
            resources!!.getString(R.string.msg_not_set_birthday).toLongToast()
            return
        }

        // This string is not padded. For example, 1995-3-7 is sent here, while saveUserDetail
        // stores 1995-03-07.
        val yearOfBirth = "$year-$month-$day"

        //성별을 설정하지 않았으면 안내 메시지를 표시하고 메서드 종료
        val genderStr = genderTextLiveData.value.toString()

        if (genderStr == resources?.getString(R.string.not_set)) {
            resources!!.getString(R.string.msg_not_set_gender).toLongToast()
            return
        }

        /**
         * 1: 남자, 2: 여자
         */
        val genderSelectIdx =
            if (genderStr == resources?.getString(R.string.male)) {
                1
            } else {
                application.resources.getString(R.string.female)
                2
            }

        // Newlines are stripped so the device info is sent as a single line.
        val deviceInfo = NetworkUtils.getDeviceInfo()?.replace(Regex("\n"), "")

        val artists = album.artists
        // With a null or empty artist list, or when the first artist or the member index is
        // missing, no request is sent and no dialog is shown.
        if (!artists.isNullOrEmpty()) {
            val artistIdx = artists[0]?.artistIdx ?: return

            val memberIdx = V4AccountManager.accountDto?.userDetail?.userIdx ?: return

            val countryCode = Locale.getDefault().country
            // The value is ten hours in milliseconds (36,000,000) before now. It is then converted
            // to whole seconds and truncated to Int for authToken.
            val curTime = System.currentTimeMillis() - 1000 * 60 * 60 * 10
            val authToken = (curTime / 1000).toInt()

            val body =
                AuthRequestBody().apply {
                    hatsName = "HF3082SWS001"
                    serviceId = "003"
                    albumTitle = album.album_name
                    barCode = album.barcode
                    channelCode = 1
                    this.countryCode = countryCode
                    this.authToken = authToken
                    gender = genderSelectIdx
                    this.yearOfBirth = yearOfBirth
                    this.authCode = code
                    this.memberIdx = memberIdx
                    this.latitude = this@AlbumAuthViewModel.latitude
                    this.longitude = this@AlbumAuthViewModel.longitude
                    os = "AOS"
                    this.deviceInfo = deviceInfo
                }

            val authBodyList = ArrayList<AuthRequestBody>().apply {
                add(body)
            }

            this.job = viewModelScope.launch(ioContext) {
                hatsRepository.authAlbum(authBodyList).onEach {
                    loadingFlow.emit(false)
                    when (it) {
                        is ApiResult.Success -> {
                            queueFlowCollector.dismissSheet()
                            // This is an unchecked cast, and a null result is handled below as a
                            // null state.
                            val authRes = it.data as ApiResponse<AuthResult>?
                            val state = authRes?.state?.toInt()
                            // A null state gives the generic failure. State 100 checks the result
                            // body, or saves directly when there is no body. Any other state is
                            // passed to onAuthFail, where 902 selects the used-code message.
                            when (state) {
                                null -> {
                                    onAuthFail()
                                }
                                100 -> {
                                    authRes?.result?.let { body ->
                                        handleAuthResult(body)
                                    } ?: kotlin.run {
                                        saveUserDetail()
                                    }
                                }
                                else -> {
                                    onAuthFail(state)
                                }
                            }
                        }
                        is ApiResult.Loading -> {}
                        else -> {
                            queueFlowCollector.dismissSheet()
                            onAuthFail()
                        }
                    }
                }.collect()
            }
            this.job?.start()
        }
    }

    private fun handleAuthResult(result: AuthResult) {
        // Only resultCode 0 counts as success. Every other code shows the generic error.
        if (result.resultCode == 0) {
            saveUserDetail()
        } else {
            onAuthFail()
        }
    }

    private fun saveUserDetail() {
        // The year is padded to four digits and month and day to two, so year 995 gives "0995".
        val formattedYear: String = String.format(Locale.KOREA, "%04d", year)
        val formattedMonth: String = String.format(Locale.KOREA, "%02d", month)
        val formattedDay: String = String.format(Locale.KOREA, "%02d", day)
        val birthdayStr = "$formattedYear-$formattedMonth-$formattedDay"

        // Without a logged-in account's user detail nothing is saved and goAuthComplete is never
        // reached.
        val userDetail = V4AccountManager.accountDto?.userDetail

        userDetail?.apply {
            // 닉네임은 기존 값을 유지
            nickname = this.nickname
            gender = selectedGender
            birthday = birthdayStr

            // The nickname must be non-null here, or the !! throws before the update is launched.
            updateUserInfo(nickname!!, birthday, gender)
        }
    }

    private fun updateUserInfo(nickname: String, birthday: String?, gender: String?) {

        this.job = viewModelScope.launch(ioContext) {
                userRepository.updateUserInfo(nickname, birthday, gender)
                    .onStart {
                        loadingFlow.emit(true)
                    }
                    .catch {
                        // 오류가 나도 인증 완료로 이동
                        goAuthComplete()
                        loadingFlow.emit(false)
                    }
                    .onEach {
                        when (it) {
                            is ApiResult.Success -> {
                                queueFlowCollector.dismissSheet()
                                goAuthComplete()
                            }
                            is ApiResult.Loading -> {}
                            else -> queueFlowCollector.dismissSheet()
                        }
                    }
                    .collect()
        }
        this.job?.start()
    }

    private fun onAuthFail(errorCode: Int? = null) {
        // This clears loadingLiveData only. loadingFlow was already set to false when the auth
        // result arrived.
        viewModelScope.launch(Dispatchers.Main) { loadingLiveData.postValue(false) }

        when (errorCode) {
            //중복 인증 처리
            902 -> {
                showAlertDialog(R.string.msg_qr_used_code)
            }
            else -> {
                showAlertDialog(R.string.default_err_msg)
            }
        }
    }

    private fun showAlertDialog(message: Int) {
        // Passing 0 as the negative button text leaves only the OK button's label set.
        val dialog = AlertDialogBuilder().setMessage(message).setPositiveButton(R.string.ok).setNegativeButton(0).build()

        viewModelScope.launch(Dispatchers.Main) {
            alertDialogLiveData.postValue(dialog)
        }
    }

    /**
     * loadingLiveData is cleared before authCompleteFlow emits. Because authCompleteFlow has no
     * replay, the completion event is lost if nothing is collecting it.
     */
    private fun goAuthComplete() {
        viewModelScope.launch(Dispatchers.Main) {
            loadingLiveData.postValue(false)
            authCompleteFlow.emit(true)
        }
    }
}
