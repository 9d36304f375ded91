/*
 * Backs a user profile screen: it shows the user's name and status text, reports whether the user
 * is a friend, and sets the add or delete friend button. Friend checks and toggles each start a
 * coroutine on IO in a new scope, so LiveData fields are set with postValue. friendState and
 * toastMessage are SharedFlows with no replay, so a value emitted before a collector subscribes is
 * lost.
 */
package com.ixretor.whosfanglobal.chat.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.chat.model.UserFriend
import com.ixretor.whosfanglobal.global.WFApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import repository.ChatRepository
import com.ixretor.whosfanglobal.common.util.DateFormatUtils

class UserProfileViewModel : ViewModel() {

    private val repository = ChatRepository.getInstance()

    val displayName = MutableLiveData<String>("")
    val friendState = MutableSharedFlow<Boolean>()
    val buttonText = MutableLiveData<String>("")
    val buttonIcon = MutableLiveData<Int>(R.drawable.icon_friend_add)
    val statusMessage = MutableLiveData<String>("")
    val toastMessage = MutableSharedFlow<String>()

    fun bindUserFriend(userFriend: UserFriend) {
        displayName.postValue(DateFormatUtils.formatText(userFriend.getNickname()))
        // A null profile URL leaves statusMessage unchanged, which starts as an empty string.
        userFriend.getProfileUrl()?.let { statusMessage.postValue(it) }
    }

    fun addOrDelFriend(userFriend: UserFriend) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = repository.toggleFriend(userFriend)
            // A null toggle result emits no toast.
            if (result != null) {
                toastMessage.emit(result.message)
            }
        }
    }

    fun isMyFriend(friendIdx: String) {
        CoroutineScope(Dispatchers.IO).launch {
            if (repository.friendManager.isFriend(friendIdx)) friendState.emit(true) else friendState.emit(false)
        }
    }

    /**
     * Returns the launched Job. A non-friend gets the add icon and add label, and a friend gets
     * the delete icon and delete label, both read from the application's string resources.
     */
    fun setMyFriend(friendIdx: String) = CoroutineScope(Dispatchers.IO).launch {
        if (!repository.friendManager.isFriend(friendIdx)) {
            buttonIcon.postValue(R.drawable.icon_friend_add)
            buttonText.postValue(WFApplication.getInstance()!!.resources.getString(R.string.btn_add_friend))
        } else {
            buttonText.postValue(WFApplication.getInstance()!!.resources.getString(R.string.btn_delete_friend))
            buttonIcon.postValue(R.drawable.icon_friend_delete)
        }
    }
}
