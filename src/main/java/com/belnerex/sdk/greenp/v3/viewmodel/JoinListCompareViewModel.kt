package com.belnerex.sdk.greenp.v3.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnerex.sdk.greenp.v3.ActionStatusListParam
import com.belnerex.sdk.greenp.v3.AdCallback
import com.belnerex.sdk.greenp.v3.AdRewardCompareData
import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.GreenpConfig
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.ServiceLocator
import com.belnerex.sdk.greenp.v3.Identity
import com.belnerex.sdk.greenp.v3.PreferenceStore
import com.belnerex.sdk.greenp.v3.model.repository.CsRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class JoinListCompareViewModel: ViewModel() {

    /**
     * 보상 완료 건수 조회용 리포지토리
     * > [ServiceLocator.greenpService]의 서비스를 사용
     */
    private val _repository: CsRepository = CsRepository(ServiceLocator.greenpService)

    private val _additionRewardedInfo = MutableLiveData<Boolean>()

    val additionRewardedInfo: LiveData<Boolean> = _additionRewardedInfo

    // 날짜 비교를 위한 날짜 포멧
    private val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    }

    // 현재 날짜 (테스트용 일자 오프셋 적용)
    internal val currentDate: String by lazy {
        val calendar = Calendar.getInstance()
        val day = calendar[Calendar.DAY_OF_MONTH]
        // Calendar is lenient, so a day beyond the month end rolls into the next month; for
        // example, day 31 plus an offset of 1 gives the 1st of the following month.
        calendar[Calendar.DAY_OF_MONTH] = day + GreenpConfig.INSTANCE.testDateOffset
        dateFormat.format(calendar.time)
    }

    /**
     * 해당 일자에 대한 보상 완료 상태 데이터 갯수
     *
     * @param param 상태별 데이터 갯수를 구할 날자와 그 범위
     * @param dateOffset 검색 일자에 대한 offset
     *
     * @return 보상 완료 상태 데이터 갯수, 실패 시 null
     */
    private suspend fun getRewardCompleteCount(
        param: ActionStatusListParam,
        dateOffset: Int
    ): AdRewardCompareData? {
        return suspendCoroutine { continuation ->
            // 한 번만 resume 되도록 보장
            val safeResume = AtomicBoolean(false)

            // The repository writes the start and end dates for the offset straight into param, so
            // the same param object is reused with a different range on each call.
            _repository.setDate(dateOffset, { param.startDate = it }, { param.endDate = it })
            // 보상 완료 status 상태
            param.stateType = 2
            val listener: AdCallback =
                object : AdCallback {
                    override fun onSuccess() {
                        // The count is stamped with currentDate, including the test offset, even
                        // when dateOffset is -1, so a saved previous-day count still carries
                        // today's date.
                        val additionRewarded = AdRewardCompareData(currentDate, _repository.getJoinListData().size)
                        try {
                            if (safeResume.compareAndSet(false, true)) {
                                continuation.resume(additionRewarded)
                            }
                        } catch (e: Throwable) {
                            GreenpLog.d("SafeResume: resume error -> ${e.message}")
                        }
                    }

                    override fun onFail(error: ErrorCode) {
                        try {
                            if (safeResume.compareAndSet(false, true)) {
                                continuation.resume(null)
                            }
                        } catch (e: Throwable) {
                            GreenpLog.d("SafeResume: resume error -> ${e.message}")
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        try {
                            if (safeResume.compareAndSet(false, true)) {
                                // An error is reported as a failed lookup (null), the same as
                                // onFail, so the launched coroutine does not fail.
                                GreenpLog.d("JoinListCompareRewardViewModel.getRewardedInfo(): error -> ${throwable.message}")
                                continuation.resume(null)
                            }
                        } catch (e: Throwable) {
                            GreenpLog.d("JoinListCompareRewardViewModel.getRewardedInfo(): resumeWithException error -> ${e.message}")
                        }
                    }
                }

            _repository.getJoinList(param, listener)
        }
    }

    /**
     * API 호출을 통해서 해당 일자의 보상 완료 건수를 확인함.
     *
     * @param context 멀티 프리퍼런스 사용을 위한 requirement 값.
     * @param groupInfo 요청 정보 및 멀티 프리퍼런스 사용을 위한 appCode.
     */
    fun fetchData(context: Context, groupInfo: Identity) {
        val param = ActionStatusListParam()

        param.setRequired(groupInfo)

        // The application context is used so the store does not hold onto an Activity.
        val contextData = context.applicationContext
        val appCode = groupInfo.appCode

        val sharedManager = PreferenceStore(contextData, appCode)

        viewModelScope.launch {
            // 로컬 저장 데이터 존재 여부 확인
            val storedCompleteData = sharedManager.getObject(
                PreferenceStore.AD_REWARDED_INFO,
                AdRewardCompareData::class.java
            )

            if (storedCompleteData == null) {
                // If the lookup fails, null is saved, so the next call may again see no stored
                // data.
                val rewardCompleteCurrent = getRewardCompleteCount(param, 0)
                // 현재 보상 완료 정보 저장
                sharedManager.saveObject(PreferenceStore.AD_REWARDED_INFO, rewardCompleteCurrent)

                _additionRewardedInfo.value = false
                return@launch
            }

            // Parse the stored date and current date for comparison
            val storedDate = dateFormat.parse(storedCompleteData.timeStamp)
            val current = dateFormat.parse(currentDate)

            // null 체크와 이전 일자 여부 확인
            if (storedDate != null && current != null && storedDate.before(current)) {
                val rewardComparePre = getRewardCompleteCount(param, -1)

                val calendar = Calendar.getInstance()
                // This builds the previous day with the same test offset as currentDate, so it can
                // match a timestamp saved yesterday.
                val day = calendar[Calendar.DAY_OF_MONTH] - 1
                calendar[Calendar.DAY_OF_MONTH] = day + GreenpConfig.INSTANCE.testDateOffset

                val preStr = dateFormat.format(calendar.time)

                // A stored date older than yesterday cannot be compared, so it is dropped and
                // reported as changed.
                if (storedCompleteData.timeStamp != preStr) {
                    // 저장 일자가 전일과 다르면 저장 데이터 삭제
                    sharedManager.clearPreferenceKey(PreferenceStore.AD_REWARDED_INFO)
                    _additionRewardedInfo.value = true
                } else if (rewardComparePre != null && storedCompleteData.rewardCount < rewardComparePre.rewardCount) {
                    // 전일 보상 건수가 늘었으면 로컬 데이터 전면폐기
                    sharedManager.clearPreferenceKey(PreferenceStore.AD_REWARDED_INFO)
                    _additionRewardedInfo.value = true

                    // 저장 데이터를 다시 구성하기 위해 재호출 (재귀 호출 횟수 제한 없음)
                    fetchData(context, groupInfo)
                } else _additionRewardedInfo.value = false

            } else {
                _additionRewardedInfo.value = false
            }

        } // end of 'viewModelScope'

    }

    // 이전 보상 건수가 저장되어 있는지 여부 반환
    fun isSavedData(context: Context,appCode: String): Boolean {

        val contextData = context.applicationContext

        val sharedManager = PreferenceStore(contextData, appCode)

        val storedCompleteData = sharedManager.getObject(
            PreferenceStore.AD_REWARDED_INFO,
            AdRewardCompareData::class.java
        )

        // True only when a record exists and its timestamp is non-empty.
        return !storedCompleteData?.timeStamp.isNullOrEmpty()

    }
}
