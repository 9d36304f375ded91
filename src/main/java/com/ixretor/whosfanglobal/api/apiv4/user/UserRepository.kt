package com.ixretor.whosfanglobal.api.apiv4.user

import com.ixretor.whosfanglobal.api.apiv4.JoinRequest
import com.ixretor.whosfanglobal.api.data.user.JoinType
import network.ServiceLocator
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/** The user calls of V4UserApi, with the request bodies they send. */
class UserRepository {
    private val api: V4UserApi get() = ServiceLocator.getService(V4UserApi::class.java)

    suspend fun getUserInfo(lang: String) = api.getUserInfo(lang)
    suspend fun join(data: JoinRequest) = api.v4Join(data)
    suspend fun checkEmailDuplicate(email: String) = api.checkEmailDuplicate(mapOf("email" to email))
    suspend fun checkVerifyEmail(code: String) = api.checkVerifyEmail(code)
    suspend fun verifyEmail(email: String, template: String) = api.verifyEmail(mapOf("email" to email), template)
    suspend fun resetPassword(email: String, password: String, code: String) =
        api.resetPassword(mapOf("email" to email, "password" to password, "code" to code))
    suspend fun withDraw() = api.withDraw()
    suspend fun deleteUserProfile() = api.deleteUserProfile()
    suspend fun updateUserProfile(file: File) = api.updateUserProfile(
        MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/*".toMediaTypeOrNull()))
    )
    suspend fun updateUserInfo(nickname: String, birthday: String, gender: String) =
        api.updateUserInfo(mapOf("nickname" to nickname, "birthday" to birthday, "gender" to gender))
    suspend fun migrateUser(email: String, password: String?, code: String?) =
        api.migrateUser(listOfNotNull("email" to email, password?.let { "password" to it }, code?.let { "code" to it }).toMap())
    suspend fun migrateSNSAccount(joinType: JoinType, snsIdx: String) =
        api.migrateSNSAccount(mapOf("joinType" to joinType.value, "snsIdx" to snsIdx))
    suspend fun whosfanJoin(joinType: JoinType, snsIdx: String?, email: String, password: String, code: String?) =
        api.whosfanJoin(listOfNotNull("joinType" to joinType.value, snsIdx?.let { "snsIdx" to it }, "email" to email,
            "password" to password, code?.let { "code" to it }).toMap())
}

/** Whether an e-mail has the expected number of accounts. */
data class EmailDuplicateResult(val isSuccess: Boolean, val count: Int, val email: String)
