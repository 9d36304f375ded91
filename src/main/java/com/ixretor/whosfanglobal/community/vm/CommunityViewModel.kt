/*
 * Sends follow and unfollow requests for a single star through the repository and publishes each
 * outcome on its own shared flow. Each call launches a coroutine on ioContext and stores it in the
 * inherited job. The coroutine takes the first value the transformed repository flow emits and, if
 * there is one, emits it to the matching flow. A repository success or error also dismisses the
 * sheet through queueCollector.
 */
package com.ixretor.whosfanglobal.community.vm

import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.api.apiv4.follow.FollowRepository
import com.ixretor.whosfanglobal.api.data.star.Star
import com.ixretor.whosfanglobal.base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import result.ApiResult

class CommunityViewModel(
    private val followRepository: FollowRepository,
) : BaseViewModel(followRepository) {
    /**
     * With no replay, a result emitted while nothing is collecting followFlow is not kept for
     * later collectors.
     */
    private val _followResults = MutableSharedFlow<ApiResult<Star>>()
    val followFlow: SharedFlow<ApiResult<Star>>
        get() = _followResults
    private val _unfollowResults = MutableSharedFlow<ApiResult<Star>>()
    val unfollowFlow: SharedFlow<ApiResult<Star>>
        get() = _unfollowResults

    fun follow(star: Star) {
        // The repository takes a list of ids, so a star with id 42 is sent as ["42"].
        val starIdList = ArrayList<String>().apply {
            add(star.id.toString())
        }
        // Overwrites the job reference held from any earlier follow or unfollow call.
        job = viewModelScope.launch(ioContext) {
            // Only successful results are forwarded; errors just dismiss the sheet.
            _followResults.emit(followRepository.followStars(starIdList)
                .transform {
                    // firstOrNull() stops collecting at the first value this block emits, so any Error
                    // or other items that come earlier are passed over.
                    when (it) {
                        is ApiResult.Success -> {
                            queueCollector.dismissSheet()
                            // A data value of true yields a Success carrying the star, while false
                            // or null yields a Success without it, so collectors can tell the two
                            // cases apart.
                            if (it.data == true) {
                                emit(ApiResult.Success(star))
                            } else {
                                emit(ApiResult.Success<Star>())
                            }
                        }
                        is ApiResult.Error -> {
                            queueCollector.dismissSheet()
                        }
                        else -> Unit
                    }
                }.firstOrNull() ?: return@launch
            )
        }
        job?.start()
    }

    fun unfollow(star: Star) {
        val starIdList = ArrayList<String>().apply {
            add(star.id.toString())
        }
        job = viewModelScope.launch(ioContext) {
            // Only successful results are forwarded; errors just dismiss the sheet.
            _unfollowResults.emit(
                followRepository.unfollowStars(starIdList)
                    .transform {
                        // Unlike follow, every Success is answered with the star, whatever its
                        // data holds.
                        when (it) {
                            is ApiResult.Success -> {
                                queueCollector.dismissSheet()
                                emit(ApiResult.Success(star))
                            }
                            is ApiResult.Error -> {
                                queueCollector.dismissSheet()
                            }
                            else -> Unit
                        }
                    }.firstOrNull() ?: return@launch
            )
        }
        job?.start()
    }
}
