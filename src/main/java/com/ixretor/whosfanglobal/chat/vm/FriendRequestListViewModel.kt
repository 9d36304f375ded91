/*
 * Exposes friend lists and search queries to a screen. At creation it relays the repository's
 * non-empty search queries into queryFlow. Each fetch method loads one list from redLightStore on
 * the IO dispatcher and publishes it to the shared friendListFlow, so whichever load finishes last
 * is what collectors and late subscribers see.
 */
package com.ixretor.whosfanglobal.chat.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.chat.model.UserFriend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import repository.ChatRepository

class FriendRequestListViewModel : ViewModel() {
    private val repository = ChatRepository.getInstance()
    /**
     * Has no replay, so queries emitted while nothing collects are dropped.
     */
    val queryFlow = MutableSharedFlow<String>()
    /** Replays the last list: the first load can end before the screen collects. */
    val friendListFlow = MutableSharedFlow<List<UserFriend>?>(replay = 1)

    init {
        viewModelScope.launch {
            launch {
                // Forward non-empty search queries from the repository
                repository.run {
                    searchQueryFlow()
                        .filter { it != "" }
                        .collect { this@FriendRequestListViewModel.queryFlow.emit(it) }
                }
            }
        }
    }

    fun getFriendReceivedList() {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            repository.run {
                redLightStore.receivedFriendList().let {
                    // A null or empty received list also signals false on emptyStateFlow, yet the
                    // list, even when null, is still emitted below.
                    if (it.isNullOrEmpty()) {
                        emptyStateFlow.emit(false)
                    }
                    friendListFlow.emit(it)
                }
            }
        }
    }

    fun getFriendRequestList() {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            repository.run {
                redLightStore.requestFriendList().also { friendListFlow.emit(it) }
            }
        }
    }

}
