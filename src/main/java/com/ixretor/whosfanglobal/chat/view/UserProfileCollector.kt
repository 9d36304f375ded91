package com.ixretor.whosfanglobal.chat.view

import com.ixretor.whosfanglobal.chat.model.UserFriend
import kotlinx.coroutines.flow.FlowCollector

class UserProfileCollector(private val fragment: MessageNativeFragment) :
    FlowCollector<UserFriend> {
    private suspend fun showUserProfile(friend: UserFriend) {
        UserProfileFragment.newInstance(friend).show(
            fragment.childFragmentManager,
            "UserProfileFragment"
        )
    }

    override suspend fun emit(value: UserFriend) {
        showUserProfile(value)
    }
}
