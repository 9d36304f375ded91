/*
 * Keeps the signed-in account as process-wide state in a singleton: the account DTO, join type,
 * SNS id and a map of followed stars keyed by star id. Network calls for user info, the follow
 * list, the client token and rewards write successful results into this state through
 * updateAccount and setStars. Failed or unsuccessful responses leave the state untouched. login
 * records the type and id, persists them, then refreshes user info, which in turn reloads the
 * follows. clearAccount drops the account fields but keeps the followed stars and snsAuthInfo.
 */
package com.ixretor.whosfanglobal.global.usermanager

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.widget.Toast
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.apiv4.follow.FollowModel
import com.ixretor.whosfanglobal.api.apiv4.follow.FollowService
import com.ixretor.whosfanglobal.api.apiv4.oauth.OAuthService
import com.ixretor.whosfanglobal.api.apiv4.user.UserRepository
import com.ixretor.whosfanglobal.api.apiv4.user.V4AccountDTO
import com.ixretor.whosfanglobal.api.data.content.ImageData
import com.ixretor.whosfanglobal.api.data.star.Star
import com.ixretor.whosfanglobal.common.util.DateFormatUtils
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.global.AppPreferences
import com.ixretor.whosfanglobal.login.LoginActivity
import com.ixretor.whosfanglobal.snsauth.SNSAuthInfo
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import push.PushSettings
import rewardapi.WhospangRewardRepository
import rewarddata.WhospangRewardResult
import java.util.Locale

object V4AccountManager {
    /**
     * Replaced only by a non-null DTO in updateAccount; only clearAccount sets it back to null.
     */
    var accountDto: V4AccountDTO? = null
        private set
    /** The signed-in user's details (older screens' name). */
    val user: com.ixretor.whosfanglobal.api.apiv4.user.UserDetail? get() = accountDto?.userDetail

    @field:SerializedName("joinType")
    var joinType: String? = null
        private set

    var selectedIndex: Int = 0

    @field:SerializedName("snsIdx")
    var snsIdx: String? = null
        private set

    var snsAuthInfo: SNSAuthInfo? = null

    // Stars(Star) following by user
    private val starMap = SparseArray<Star?>(5)

    private val oAuthRepository = OAuthService()
    private val userRepository = UserRepository()

    internal val loginStateFlow = MutableSharedFlow<Boolean>()

    @JvmStatic
    fun updateAccount(dto: V4AccountDTO? = null, joinType: String? = null, snsIdx: String? = null, fromSplash: Boolean = false){
        // Nickname formatting and the push-settings notice run only for non-splash updates that
        // carry a DTO; the nickname is rewritten in place on the DTO before it is stored.
        if (!fromSplash && dto != null) {
            dto.userDetail?.let {
                it.nickname = DateFormatUtils.formatText(dto.userDetail?.nickname)
            }

            PushSettings.getInstance()?.onAccountUpdated()
        }

        if (dto != null) {
            this.accountDto = dto
        }

        if (joinType != null) {
            this.joinType = joinType
        }

        if (snsIdx != null) {
            this.snsIdx = snsIdx
        }
    }

    /**
     * Returns false on an HTTP failure, an empty body or isSuccess false, leaving the account
     * unchanged. A true result means the account was updated and the follow list requested; it
     * does not mean getFollowStars succeeded, because its result is ignored.
     */
    suspend fun refreshUserInfo(
        joinType: String?,
        snsIdx: String?,
        fromSplash: Boolean
    ): Boolean{
        val response = UserRepository().getUserInfo(Locale.getDefault().language)

        if (!response.isSuccessful || response.body() == null) {
            return false
        }

        val resp = response.body()!!

        if (resp.isSuccess) {
            updateAccount(resp.data, joinType, snsIdx, fromSplash)
        }else{
            return false
        }

        getFollowStars()
        return true
    }

    /**
     * Signs an SNS login in: records the account's type and id (kept for the silent login of the next start), then
     * loads the user's info and follows, so callers find the account in accountDto.
     */
    suspend fun login(joinType: String?, snsIdx: String?, fromSplash: Boolean) {
        // Passing a null DTO stores the type and id first, so they are set even if the refresh
        // below fails.
        updateAccount(null, joinType, snsIdx, fromSplash)
        WFApplication.context?.let { AppPreferences.getInstance(it).setUserInfo(joinType, snsIdx) }
        // The Boolean result is dropped, so a failed refresh leaves accountDto as it was and login
        // still returns normally.
        refreshUserInfo(joinType, snsIdx, fromSplash)
    }

    fun logout() = clearAccount()

    /**
     * Updates the DTO with fromSplash false, so the nickname is formatted and push settings are
     * notified. It keeps joinType and snsIdx and does not reload follows.
     */
    suspend fun fetchUserInfo() {
        val lang = Locale.getDefault().language
        val response = UserRepository().getUserInfo(lang)

        if (response.isSuccessful && response.body() != null) {
            val resp = response.body()!!

            if (resp.isSuccess) {
                updateAccount(resp.data)
            }
        }
    }

    /**
     * Returns the server message after a successful update, or null otherwise.
     */
    suspend fun getUserInfo(lang: String): String? {
        val response = userRepository.getUserInfo(lang)

        if (response.isSuccessful && response.body() != null) {
            val resp = response.body()!!

            if (resp.isSuccess) {
                updateAccount(resp.data)

                return resp.message
            }
        }

        return null
    }

    /**
     * Each FollowModel becomes a Star whose brand image reuses the logo's border flag. The whole
     * starMap is then replaced through setStars. Returns null, leaving starMap untouched, on any
     * failure, including a null data list.
     */
    suspend fun getFollowStars(): ArrayList<FollowModel>? {
        val response = FollowService().getFollowList()

        if (response.isSuccessful && response.body() != null) {
            val resp = response.body()!!

            if (resp.isSuccess) {
                val arrFollow = resp.data ?: return null

                val arrStar = ArrayList<Star>()

                for (followModel in arrFollow) {
                    val star = Star()

                    val profile = ImageData().apply {
                        imageUrl = followModel.getLogoImage()
                        drawLogoBorder = followModel.getLogoBorder()
                        height = followModel.getLogoHeight()
                        width = followModel.getLogoWidth()
                    }

                    val brand = ImageData().apply {
                        imageUrl = followModel.getBrandImage()
                        drawLogoBorder = followModel.getLogoBorder()
                        height = followModel.getBrandHeight()
                        width = followModel.getBrandWidth()
                    }

                    star.brand = brand
                    star.profile = profile
                    star.nameLang = followModel.getName()
                    star.id = followModel.getStarNum()!!
                    arrStar.add(star)
                }

                setStars(arrStar)

                return arrFollow
            }
        }

        return null
    }

    suspend fun getClientToken(): String? {
        // The tracker is reset before the request, so the previous token is gone even when this
        // call fails; a new token is set only when the response carries one.
        AnalyticsTracker.reset()
        val response = oAuthRepository.getClientToken()

        if (response.isSuccessful && response.body() != null) {
            val resp = response.body()!!

            if (resp.isSuccess) {
                resp.data?.token?.let {
                    AnalyticsTracker.setToken(it)
                }
                return resp.message
            }
        }

        return null
    }

    /**
     * Null on an HTTP failure or when the body, data or result is null.
     */
    suspend fun getWhospangReward(rewardId: String): WhospangRewardResult? {
        return WhospangRewardRepository().getReward(rewardId)
            .takeIf { it.isSuccessful }
            ?.body()
            ?.data
            ?.result
    }

    /**
     * Builds a new list on every read, in ascending id order because SparseArray keeps its keys
     * sorted. For example, stars with ids 7 and 3 come back as [3, 7].
     */
    val starList: java.util.ArrayList<Star>
        get() {
            val starList = java.util.ArrayList<Star>()
            val sa = starMap
            val saLength = sa.size()
            for (ix in 0 until saLength) {
                starList.add(sa[sa.keyAt(ix)] as Star)
            }
            return starList
        }
    val starCount: Int
        get() = starMap.size()

    /**
     * Clears the stored token but not accountDto. NEW_TASK is needed because the activity starts
     * from the application context, and the zero-delay post defers the toast and navigation to a
     * later main-loop pass.
     */
    fun goLogin() {
        CoroutineScope(Dispatchers.Main).launch {
            WFApplication.getInstance()?.also { app ->
                AppPreferences.getInstance(app).setWhosfanToken(null)

                val intent =
                    LoginActivity.createIntentWithAction(app, "token_expired").apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                Handler(Looper.getMainLooper()).postDelayed({
                    Toast.makeText(app, app.resources?.getText(R.string.token_expired) ?: "", Toast.LENGTH_SHORT).show()
                    app.startActivity(intent)
                }, 0)
            }
        }
    }

    /**
     * Matches by id only, so a different Star instance with the same id counts as followed.
     */
    fun isFollowing(star: Star): Boolean {
        return starMap[star.id] != null
    }

    /**
     * With clearTracker false, the analytics token survives the sign-out.
     */
    fun clearAccount(clearTracker: Boolean = true) {
        accountDto = null
        joinType = null
        snsIdx = null

        if (clearTracker) {
            AnalyticsTracker.reset()
        }
    }

    fun clearSnsAuthInfo() {
        snsAuthInfo = null
    }

    /**
     * An empty list empties the map; with duplicate ids, the last star wins.
     */
    fun setStars(starList: List<Star>) {
        starMap.clear()

        for (star in starList) starMap.put(star.id, star)

        PushSettings.getInstance()?.onFollowStarsChanged()
    }

    /**
     * Deleting an id that is not present does nothing, but push settings are notified either way.
     */
    fun setStarFollowed(star: Star, following: Boolean) {
        if (following) starMap.put(star.id, star) else starMap.delete(star.id)

        PushSettings.getInstance()?.onFollowStarsChanged()
    }
}
