package com.ixretor.whosfanglobal.api.apiv4.user

import network.ServiceLocator

/** The user calls of V4UserApi. */
class UserRepository {
    private val api: V4UserApi get() = ServiceLocator.getService(V4UserApi::class.java)

    suspend fun getUserInfo(lang: String) = api.getUserInfo(lang)
}
