/*
 * The api getter resolves V4FollowApi through ServiceLocator on every call, and each suspend
 * function returns the API's result unchanged, passing the lists as given.
 */
package com.ixretor.whosfanglobal.api.apiv4.follow

import network.ServiceLocator

/** The follow calls of V4FollowApi. */
class FollowService {
    private val api: V4FollowApi get() = ServiceLocator.getService(V4FollowApi::class.java)

    suspend fun getFollowList() = api.getFollowingStars()
    suspend fun follow(starIdxArr: ArrayList<String>) = api.followCoroutine(starIdxArr)
    suspend fun unfollow(starIdxArr: ArrayList<String>) = api.unfollowCoroutine(starIdxArr)
    suspend fun changeOrder(list: ArrayList<Map<String, Int>>) = api.changeOrderCoroutine(list)
}
