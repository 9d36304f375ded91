package com.ixretor.whosfanglobal.api.apiv4.user

import com.ixretor.whosfanglobal.api.apiv4.JoinRequest
import java.io.File
import network.ServiceLocator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/** The user calls of V4UserApi. */
class UserRepository {
    private val api: V4UserApi get() = ServiceLocator.getService(V4UserApi::class.java)

    suspend fun getUserInfo(lang: String) = api.getUserInfo(lang)

    suspend fun checkEmailDuplicate(email: String) = api.checkEmailDuplicate(mapOf("email" to email))

    suspend fun checkVerifyEmail(code: String) = api.checkVerifyEmail(code)

    suspend fun deleteUserProfile() = api.deleteUserProfile()

    suspend fun join(data: JoinRequest) = api.v4Join(data)

    suspend fun migrateSNSAccount(joinType: String, snsIdx: String) =
        api.migrateSNSAccount(mapOf("joinType" to joinType, "snsIdx" to snsIdx))

    suspend fun migrateUser(email: String, password: String?, code: String?) =
        api.migrateUser(mapOf("email" to email, "password" to (password ?: ""), "code" to (code ?: "")))

    suspend fun resetPassword(email: String, password: String, code: String) =
        api.resetPassword(mapOf("email" to email, "password" to password, "code" to code))

    /** Only the fields given are sent: a null birthday or gender is left out. */
    suspend fun updateUserInfo(nickname: String, birthDay: String?, gender: String?) =
        api.updateUserInfo(listOfNotNull("nickname" to nickname, birthDay?.let { "birthday" to it }, gender?.let { "gender" to it }).toMap())

    suspend fun updateUserProfile(file: File) =
        api.updateUserProfile(MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/*".toMediaType())))

    suspend fun verifyEmail(email: String, template: String) = api.verifyEmail(mapOf("email" to email), template)

    suspend fun whosfanJoin(joinType: String?, snsIdx: String?, email: String, password: String, code: String?) =
        api.whosfanJoin(
            listOfNotNull(
                joinType?.let { "joinType" to it }, snsIdx?.let { "snsIdx" to it },
                "email" to email, "password" to password, "code" to (code ?: ""),
            ).toMap()
        )

    suspend fun withDraw() = api.withDraw()
}
