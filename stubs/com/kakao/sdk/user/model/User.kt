// Stand-in for the Kakao SDK (com.kakao.sdk:v2-user), not served by the registry: the signed-in user's profile.
package com.kakao.sdk.user.model

enum class Gender { MALE, FEMALE }

class Profile(val nickname: String?, val thumbnailImageUrl: String?, val profileImageUrl: String?)

/**
 * Keeps fewer fields than the Kakao SDK's Account.
 */
class Account(
    val email: String?,
    val name: String?,
    val birthday: String?,
    val gender: Gender?,
    val profile: Profile?,
)

class User(val id: Long?, val kakaoAccount: Account?)
