/*
 * Shows a time-limited QR code built from a token that the repository issues, and renews it when a
 * countdown runs out. getOTPToken fetches a token, generateQRCode draws it and reads its expiry,
 * and createTimerTask counts that expiry down once a second and calls getOTPToken again at zero,
 * closing the loop. The countdown text is both what the screen shows and the timer's only state.
 * refreshQrCode lets the user restart the loop early, limited by a counter and a timestamp kept in
 * AppPreferences so the limit persists beyond this ViewModel.
 */
package com.ixretor.whosfanglobal.hats.vm

import android.content.res.Resources
import android.graphics.Bitmap
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.zxing.BarcodeFormat
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.qrsync.IxretorQRRepository
import com.ixretor.whosfanglobal.base.BaseViewModel
import com.ixretor.whosfanglobal.global.AppPreferences
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.journeyapps.barcodescanner.BarcodeEncoder
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class MyQRViewModel(application: WFApplication, repo: IxretorQRRepository) : BaseViewModel(repo) {

    private val qrRepository: IxretorQRRepository = repo

    /**
     * Only this class replaces or cancels the timer; each new token starts a fresh Timer.
     */
    var countdownTimer: Timer? = null
        private set

    val resources: Resources = application.resources
    val qrBitmap = MutableLiveData<Bitmap>()
    val countdownText = MutableLiveData<String>()
    val loadingFlow = MutableSharedFlow<Boolean>()
    val errorMessage = MutableLiveData<String>()

    private val _title = MutableLiveData<String>()
    val title: LiveData<String>
        get() = _title
    private val _subtitle = MutableLiveData<String>()
    val subtitle: LiveData<String>
        get() = _subtitle

    /**
     * Countdown length in seconds, replaced by parseJwt for each token; the timer uses it when the
     * countdown text is null.
     */
    private var expirySeconds: Int = 60
    private var refreshCount: Int = 0
    private val preferenceStore: AppPreferences = AppPreferences.getInstance(application)

    /**
     * Passed to the repository as an empty string when null, and also picks which title
     * setTitleAndSubTitle shows.
     */
    var jwt: String? = null
    /**
     * getOTPToken does nothing while this is false, so no token, QR code or countdown appears.
     */
    var otpEnabled: Boolean = false

    private fun createTimerTask() {

        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                viewModelScope.launch(ioContext) {
                    // Each tick reads the shown number and posts one less, so the text is the
                    // countdown's state: with expirySeconds 50 the ticks post 49, 48 and so on
                    // down to 0.
                    val currentCount = (countdownText.value.let { it?.toInt() } ?: expirySeconds) - 1
                    countdownText.postValue(currentCount.toString())

                    // At zero the text is cleared and the timer stopped before a new token is
                    // requested, so the next token starts a new countdown with a new Timer.
                    if (currentCount == 0) {
                        countdownText.postValue(null)
                        countdownTimer?.cancel()
                        getOTPToken(OTP_TYPE_CAMPAIGN)
                    }
                }
            }
        }
        countdownTimer = Timer()
        // The first tick runs after 1000 ms, then one runs every 1000 ms.
        countdownTimer!!.schedule(timerTask, 1000, 1000)
    }

    override fun onCleared() {
        // Stops the ticks so they no longer post values or request tokens after the ViewModel is
        // cleared.
        countdownTimer?.cancel()
        super.onCleared()
    }

    private fun generateQRCode(jwt: String) {
        viewModelScope.launch(ioContext) { cancelFlow.emit(false) }
        try {
            val barcodeEncoder = BarcodeEncoder()
            // Draws the token itself as a 400 by 400 pixel QR code.
            val bitmap = barcodeEncoder.encodeBitmap(jwt, BarcodeFormat.QR_CODE, 400, 400)
            viewModelScope.launch(ioContext) {
                // The expiry is parsed before the countdown is posted and the timer created, so
                // both use this token's value.
                parseJwt(jwt)
                qrBitmap.postValue(bitmap)
                countdownText.postValue(expirySeconds.toString())
                createTimerTask()
            }
        } catch (e: Exception) {
        }
    }

    // Reads the expiry from the token payload, keeping a 10 second margin
    private fun parseJwt(jwt: String) {
        val parts = jwt.split(".")
        // Takes the payload, the second dot-separated segment, and maps URL-safe and space
        // characters before Base64 decoding.
        val base64 = parts[1].replace(" ", "+")
            .replace("_", "/")
            .replace("-", "+")
        val json = String(Base64.decode(base64, Base64.DEFAULT))
        val obj = JSONObject(json)
        // A payload expiryDate of 60 gives a 50 second countdown.
        expirySeconds = obj.optInt("expiryDate") - 10
    }

    fun refreshQrCode() {
        val lastSeconds = preferenceStore.getLong("seconds")
        val diff = System.currentTimeMillis()
        val currentSeconds = TimeUnit.MILLISECONDS.toSeconds(diff)
        refreshCount = preferenceStore.getInt("qr_refresh_count")

        // After too many refreshes, another one is only allowed a minute after the last
        if (refreshCount > MAX_REFRESH_COUNT) {
            val waitingTime = currentSeconds - lastSeconds
            if (waitingTime <= MIN_WAITING_TIME_IN_SECONDS) {
                errorMessage.postValue(resources.getString(R.string.default_err_msg))
                return
            } else {
                refreshCount = 0
            }
        }
        refreshCount++

        preferenceStore.putLong("seconds", currentSeconds)
        preferenceStore.putInt("qr_refresh_count", refreshCount)
        countdownTimer?.cancel()
        getOTPToken(OTP_TYPE_CAMPAIGN)
    }

    fun onClickZendesk() {
        // Only emits true on loadingFlow for whatever collects it.
        viewModelScope.launch(ioContext) { loadingFlow.emit(true) }
    }

    fun setTitleAndSubTitle() = viewModelScope.launch(ioContext) {
        when {
            jwt != null -> {
                _title.postValue(resources.getString(R.string.qr_exchange_myqr_title))
                _subtitle.postValue("${resources.getString(R.string.qr_exchange_myqr_subtitle)}")
            }
            else -> {
                // Without account user details, neither title nor subtitle is posted.
                V4AccountManager.accountDto?.userDetail?.let { userDetail ->
                    _title.postValue(
                        String.format(
                            resources.getString(R.string.qr_myqr_subtitle),
                            userDetail.nickname
                        )
                    )
                    _subtitle.postValue(resources.getString(R.string.qr_myqr_content))
                }
            }
        }
    }

    fun getOTPToken(type: String) {
        viewModelScope.launch(ioContext) {
            if (otpEnabled) {
                // cancelFlow is set true while the request runs and set false again for each value
                // the repository emits.
                cancelFlow.emit(true)
                qrRepository.getOTPToken(type, jwt ?: "").collect {
                    cancelFlow.emit(false)
                    if (it == null) {
                        errorMessage.postValue(resources.getString(R.string.default_err_msg))
                    } else {
                        generateQRCode(it)
                    }
                }
            }
        }
    }

    companion object {
        private const val OTP_TYPE_CAMPAIGN = "CAMPAIGN"
        private const val MAX_REFRESH_COUNT = 5
        private const val MIN_WAITING_TIME_IN_SECONDS = 60
    }
}
