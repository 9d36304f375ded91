package com.belnerex.sdk.greenp.v3.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belnerex.sdk.greenp.v3.GreenpConfig
import com.belnerex.sdk.greenp.v3.PreferenceStore
import com.belnerex.sdk.greenp.v3.RewardCompleteData
import com.belnerex.sdk.greenp.v3.RewardCompleteDataHistory
import com.belnerex.sdk.greenp.v3.Result
import com.belnerex.sdk.greenp.v3.ScoreConstants
import com.belnerex.sdk.greenp.v3.ScoreTracker
import com.belnerex.sdk.greenp.v3.GreenpEventBaseViewModel
import com.belnerex.sdk.greenp.v3.model.repository.GreenpEventRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.launch

/**
 * ## score
 * - 현재 적립 그린포인트를 반환 합니다.
 */
class GreenpScoreViewModel : GreenpEventBaseViewModel() {

    private var preferenceManager: PreferenceStore? = null

    // 캐치 그린 포인트
    // - ScoreTracker에서 LiveData<Int> 형태로 데이터 갱신 감지
    val score: LiveData<Int> = ScoreTracker.currentScore

    // 캐치 목표 달성
    // - ScoreTracker에서 LiveData<Boolean> 형태로 데이터 갱신 감지
    val catchGoalReached: LiveData<Boolean> = ScoreTracker.catchGoalReached

    // 캐치 이벤트 달성 처리 결과 데이터
    // - LiveData<RewardCompleteData> 형태로 반환
    private val _rewardGoalReached = MutableLiveData<RewardCompleteData?>()
    val rewardGoalReached: LiveData<RewardCompleteData?> = _rewardGoalReached

    // 현재 날짜
    // - 당월 형태로 반환 예) yyyyMM 해당 날짜를 기준으로 캐치 이벤트 수행 여부 판단.
    private val dateFormat: SimpleDateFormat by lazy {
        // The month string has no day part, so every request within the same month maps to the
        // same key.
        SimpleDateFormat("yyyyMM", Locale.getDefault())
    }

    /**
     * Adds the given score with a probability of [catchGreenRate] percent.
     *
     *
     * @param value The score to add.
     * @param catchGreenRate The rate of catching green items.
     */
    fun addScore(
        value: ScoreConstants,
        catchGreenRate: Int = GreenpConfig.INSTANCE.greenPopRate
    ) {
        // Random.nextInt(100) yields 0..99, so a rate of 30 adds the score on 30 of 100 calls; 0
        // or less never adds, 100 or more always adds.
        val generatedRandom = Random.nextInt(100) // 0에서 99 사이의 난수 생성
        if (generatedRandom < catchGreenRate) {
            ScoreTracker.addScore(value)
        }
    }

    /**
     * 캐치 목표 달성에 따른 이벤트를 수행합니다.
     *
     * - **사전 조건**
     * - [GreenpEventBaseViewModel.get_repository]가 null이 아닌 상태
     *
     * @param context The context of the application.
     * @param appCode The application code.
     */
    fun requestReward(context: Context, appCode: String) {
        _repository?.let { repository ->
            scope.launch {
                // 현재 날짜를 YYYYMM 형식으로 문자열 반환
                val sdfStr = dateFormat.format(Date()).toString()

                // A new store is built per call from the given context and appCode, replacing any
                // earlier one.
                preferenceManager = PreferenceStore(context,appCode)
                var rewardCompleteData: RewardCompleteData? = null
                val preferenceKey = PreferenceStore.EVENT_CATCH_PAGE + "reward"

                // 저장된 데이터 확인
                val pastDetailData = preferenceManager?.getObject(
                    preferenceKey,
                    RewardCompleteDataHistory::class.java
                )

                // 당월 데이터 수행 여부 판단
                // - 당월 데이터이면서 이벤트 미수행
                if (pastDetailData?.timeStamp == sdfStr && !pastDetailData.data.isAccept) {
                    // 이전 데이터 반환
                    rewardCompleteData = pastDetailData.data
                    // LiveData.value must be set on the main thread, so this relies on scope
                    // dispatching there.
                    _rewardGoalReached.value = rewardCompleteData
                    return@launch
                }

                // Results other than success or failure leave rewardCompleteData null, so nothing
                // is saved or posted.
                when (val result = repository.sendCatchGreenComplete()) {
                    is Result.SuccessResult -> {
                        rewardCompleteData = RewardCompleteData(true, result.data as String)
                    }

                    is Result.FailureResult -> {
                        rewardCompleteData = RewardCompleteData(false, result.greenpError.message)
                    }
                    else -> {}
                }

                // The outcome is saved under the current yyyyMM with it, so a later call this
                // month can replay it instead of calling the server again.
                rewardCompleteData?.let {
                    preferenceManager?.saveObject(
                        preferenceKey,
                        RewardCompleteDataHistory(sdfStr, it)
                    )
                    _rewardGoalReached.value = it
                }
            }
        }
    }

    /**
     * ## 이벤트 달성 점수 초기화
     * - 현재 적립된 점수를 초기화 합니다.
     */
    fun resetScore() {
        // Clears the shared ScoreTracker state, which score and catchGoalReached also read.
        ScoreTracker.reset()
    }
}
