/*
 * Hands each userProfileEvent value from the fragment's view model to a UserProfileCollector built
 * for that fragment.
 */
package com.ixretor.whosfanglobal.chat.view

class UserProfileEventFlowCollector(
    private val fragment: MessageNativeFragment
) {
    suspend fun run() {
        // collect suspends until the flow completes or this coroutine is cancelled.
        fragment.viewModel.userProfileEvent.collect(UserProfileCollector(fragment))
    }
}
