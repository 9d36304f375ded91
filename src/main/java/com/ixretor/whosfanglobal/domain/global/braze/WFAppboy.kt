/*
 * Keeps one process-wide wrapper around a Braze client and copies the signed-in V4 account's data
 * onto the matching Braze user. `init` must run before any other method, because the others
 * dereference the client with `!!`. Each update method first needs an account, its `userDetail`
 * and an SNS token. It then switches Braze to the account's `userIdx` and writes attributes on the
 * current user. Finally it asks Braze to flush right away.
 */
package com.ixretor.whosfanglobal.domain.global.braze

import android.content.Context
import android.util.Log
import com.appboy.Appboy
import com.appboy.enums.NotificationSubscriptionType
import com.braze.Braze
import com.ixretor.whosfanglobal.core.common.util.StringUtils
import com.ixretor.whosfanglobal.data.api.apiv4.IxretorApiV4ServiceManager
import com.ixretor.whosfanglobal.domain.global.usermanager.V4AccountManager

/**
 * FOR V4 API
 */
class WFAppboy private constructor() {
    /**
     * Null until `init` runs; calling `registerToken` or an update method earlier throws
     * NullPointerException.
     */
    private var appboy: Braze? = null

    fun init(context: Context) {
        // The application context is passed so the long-lived client is not tied to an Activity;
        // the subscription is set only if Braze already has a current user.
        appboy = Appboy.getInstance(context.applicationContext).apply {
            currentUser?.setPushNotificationSubscriptionType(
                NotificationSubscriptionType.SUBSCRIBED
            )
        }
    }

    fun registerToken(token: String?) {
        appboy!!.registerAppboyPushMessages(token)
    }

    fun updateFollowingStars() {
        if (V4AccountManager.account != null && V4AccountManager.account?.userDetail != null && IxretorApiV4ServiceManager.getSNSToken() != null) {
            if (V4AccountManager.account?.userDetail != null) {
                //-- UserIdx
                if ("${V4AccountManager.account?.userDetail?.userIdx}" != "0") {
                    // The id is compared and sent as its string form; only an id that renders
                    // exactly as "0" skips the switch, leaving the previous Braze user current.
                    appboy!!.changeUser("${V4AccountManager.account?.userDetail?.userIdx}")
                }
                val user = appboy!!.currentUser
                if (user != null) {
                    val arrayFollowings = V4AccountManager.getFollowingStars()

                    if (arrayFollowings.size > 0) {
                        // Each star id is turned into a string, so stars with ids 3 and 7 give
                        // ["3", "7"]; an empty list leaves the "followings" attribute untouched.
                        val arrayString = arrayOfNulls<String>(arrayFollowings.size)
                        var i = 0
                        for (starDTO in arrayFollowings) {
                            arrayString[i] = "${starDTO.id}"
                            ++i
                        }
                        user.setCustomAttributeArray("followings", arrayString)
                        Log.d("WFAppboy", "foll ${arrayFollowings.size}")
                    }
                }
                // The flush runs even when there is no current user or no followed star.
                appboy!!.requestImmediateDataFlush()
            }
        }
    }

    fun updatePushAgreeYn(agreeYn: Boolean) {
        if (V4AccountManager.account != null && V4AccountManager.account?.userDetail != null && IxretorApiV4ServiceManager.getSNSToken() != null) {
            //-- UserIdx
            if ("${V4AccountManager.account?.userDetail?.userIdx}" != "0") {
                appboy!!.changeUser("${V4AccountManager.account?.userDetail?.userIdx}")
            }
            val user = appboy!!.currentUser
            if (user != null) {
                // Stored under `KEY_IS_WHOSFAN`; the flush here happens only when a current user
                // exists.
                user.setCustomUserAttribute(KEY_IS_WHOSFAN, agreeYn)
                appboy!!.requestImmediateDataFlush()
            }
        }
    }

    fun updateUser() {
        if (V4AccountManager.account != null && V4AccountManager.account?.userDetail != null && IxretorApiV4ServiceManager.getSNSToken() != null) {
            //-- UserIdx
            if ("${V4AccountManager.account?.userDetail?.userIdx}" != "0") {
                appboy!!.changeUser("${V4AccountManager.account?.userDetail?.userIdx}")
            }
            val user = appboy!!.currentUser
            if (user != null) {
                // Email and language are each sent only when non-empty, so either can be skipped
                // on its own.
                if (!StringUtils.isEmpty(V4AccountManager.account?.userDetail?.email)) {
                    user.setEmail(V4AccountManager.account?.userDetail?.email)
                }
                if (!StringUtils.isEmpty(V4AccountManager.account?.userDetail?.language)) {
                    user.setLanguage(V4AccountManager.account?.userDetail?.language)
                }
                appboy!!.requestImmediateDataFlush()
            }
        }
    }

    companion object {
        private var instance: WFAppboy? = null
        const val FOLLOW_LIMIT = 5
        private const val KEY_IS_WHOSFAN = "isWhosfanPushAgree"

        /**
         * The whole check-and-create runs under the class lock, so concurrent first calls share
         * one instance; the inner `synchronized` re-enters the same monitor.
         */
        @JvmStatic
        fun getInstance(): WFAppboy? {
            synchronized(WFAppboy::class.java) {
                if (instance == null) {
                    synchronized(WFAppboy::class.java) {
                        instance = WFAppboy()
                    }
                }
            }
            return instance
        }
    }
}
