/*
 * Turns a chat repository's flows and lookups into observable state for a friend list screen. The
 * init block starts collectors on viewModelScope. Received signals set redLight and emit RECEIVED,
 * true boolean signals reload friends from the database, request states pass straight through, and
 * searched friends with a non-empty userIdx go to friendFlow. Typed searches and database loads
 * both emit into friendListFlow, so the screen shows whichever list arrived last.
 */
package com.ixretor.whosfanglobal.chat.vm

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.chat.model.UserFriend
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import friend.FriendRequestState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.ChatRepository

class FriendListViewModel : ViewModel() {
    private val chatDao = ChatRepository.getInstance()
    val myNickname = MutableLiveData("")
    val redLight = MutableLiveData(false)
    /**
     * These shared flows have no replay buffer, so a value emitted while nobody is collecting is
     * dropped.
     */
    val receivedStateFlow = MutableSharedFlow<FriendRequestState>()
    val myProfileImageUrl = MutableLiveData("")
    val friendListFlow = MutableSharedFlow<List<UserFriend>>()
    val friendFlow = MutableSharedFlow<UserFriend>()

    /**
     * Holds only the latest search, so the next text change can cancel it.
     */
    private var searchJob: Job? = null

    val searchWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // This scope is not viewModelScope, so a search keeps running after the ViewModel is
            // cleared; a newer search cancels the previous one so stale results are dropped.
            searchJob?.cancel()
            searchJob = CoroutineScope(Dispatchers.Main).launch {
                // The query runs on IO, and the result is emitted back on Main.
                val friendList = withContext(Dispatchers.IO) { chatDao.searchFriends(editable.toString()) }
                friendListFlow.emit(friendList)
            }
        }

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    init {
        viewModelScope.launch {
            launch {
                chatDao.receivedFlow.collect { received ->
                    receivedStateFlow.emit(FriendRequestState.RECEIVED)
                    redLight.postValue(received)
                }
            }
            launch {
                // Only true signals trigger a reload of the friend list
                chatDao.booleanFlow.filter { it }.collect {
                    loadFriendsFromDb()
                }
            }
            launch {
                chatDao.requestStateFlow.collect { state ->
                    receivedStateFlow.emit(state)
                }
            }

            launch {
                chatDao.searchedFriendFlow.collect { friend ->
                    if (friend.userIdx != "") {
                        friendFlow.emit(friend)
                    }
                }
            }
        }
    }

    fun loadFriendsFromDb() {
        // Runs in its own scope, so it outlives the ViewModel, and overlapping calls may emit out
        // of order.
        CoroutineScope(Dispatchers.IO).launch {
            val friendList = chatDao.getAllFriends()
            friendListFlow.emit(friendList)
        }
    }

    fun loadMyProfile() {
        val myProfile = V4AccountManager.getInstance().getUserDetail()
        // Without user detail, the nickname and image URL keep their previous values, which start
        // empty.
        if (myProfile != null) {
            myNickname.postValue(myProfile.nickname)
            myProfileImageUrl.postValue(myProfile.profileImageUrl)
        }
    }

    fun refreshRedLight() {
        CoroutineScope(Dispatchers.IO).launch {
            // Reads the stored flag directly and overwrites whatever the received flow last
            // posted.
            val hasReceived = chatDao.redLightStore.isRedLight()
            redLight.postValue(hasReceived)
        }
    }
}
