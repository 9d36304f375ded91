/*
 * Holds the state of a screen for choosing friends to invite into the current chat room. The
 * friend list comes from the repository's friend manager, or from a friend search that runs each
 * time the watched text changes. Selected ids are stored with setInviteList, and inviteFriends
 * turns each id into a JOIN copy of the current chat room and sends the batch. Non-blank queries
 * from the repository's queryFlow are re-emitted on searchQuery while viewModelScope lives.
 */
package com.ixretor.whosfanglobal.chat.vm

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.ixretor.whosfanglobal.api.apiv4.chat.model.ChatRoomDTO
import com.ixretor.whosfanglobal.chat.model.UserFriend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.ChatRepository

class InviteFriendViewModel : ViewModel() {

    private val repository = ChatRepository.getInstance()

    val inviteCount = MutableLiveData<Int>()
    val inviteList = MutableStateFlow<List<String>>(ArrayList())
    val friendList = MutableStateFlow<List<UserFriend>>(ArrayList())
    val searchQuery = MutableSharedFlow<String>()
    private var searchJob: Job? = null

    init {
        viewModelScope.launch {
            // Strings that are empty or contain only whitespace are dropped here and never reach
            // searchQuery collectors.
            repository.queryFlow.filter { it.isNotEmpty() && !it.isBlank() }.collect {
                searchQuery.emit(it)
            }
        }
    }

    fun inviteFriends() {
        // An empty selection returns before any copy is made or any coroutine is started.
        if (inviteList.value.isEmpty()) {
            return
        }

        val list = inviteList.value
        val chatRoomList = ArrayList<ChatRoomDTO>()
        for (i in list.indices) {

            // Copy the current chat room through a JSON round trip
            val jsonCreate = Gson().toJson(repository.currentChatRoom)
            // Because fromJson builds a new object, setting receiverIdx on one copy does not
            // change the other copies or currentChatRoom.
            val chatRoom = Gson().fromJson(jsonCreate, ChatRoomDTO::class.java)
            // For example, the ids ["7", "9"] give two rooms with receiverIdx "7" and "9", both of
            // type JOIN with message set to null.
            chatRoom.receiverIdx = list[i]
            chatRoom.type = "JOIN"
            chatRoom.message = null

            chatRoom?.let { room ->
                chatRoomList.add(room)
            }
        }

        // This scope is not viewModelScope, so the send is not cancelled when the ViewModel is
        // cleared.
        CoroutineScope(Dispatchers.IO).launch {
            repository.sendInviteMessages(chatRoomList)
        }
    }

    fun setFriendList() {
        CoroutineScope(Dispatchers.IO).launch {
            val list = repository.friendManager.friends
            // When friendManager returns null, friendList keeps its previous value.
            if (list != null) friendList.value = list
        }
    }

    fun setInviteList(list: List<String>) {
        CoroutineScope(Dispatchers.IO).launch {
            inviteList.emit(list)
            // postValue is used because this runs on an IO thread. The count is the size of the
            // same list that was just emitted.
            inviteCount.postValue(list.size)
        }
    }

    val watcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Each keystroke cancels the previous search, so an older query never sets friendList.
            searchJob?.cancel()
            // The search runs on IO, and its result is assigned on Main.
            searchJob = CoroutineScope(Dispatchers.Main).launch {
                friendList.value = withContext(Dispatchers.IO) { repository.searchFriends(s.toString()) }
            }
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }
    }
}
