/*
 * Holds version settings that Gson fills from a version JSON, and decides whether the installed
 * app must, may or need not update. checkUpdateState builds the current version from MarketUtils
 * and compares it against the minimum and maximum strings, which are parsed lazily. The companion
 * keeps one shared instance in a volatile field. getInstance returns null until setInstance has
 * been called.
 */
package com.ixretor.whosfanglobal.api.apiv3.version

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.ixretor.whosfanglobal.api.data.State
import com.ixretor.whosfanglobal.common.util.MarketUtils
import versioning.AppVersion
import versioning.VersionText

class VersionInfo : State() {

    @SerializedName("minVersion") private val minVersion: String = ""
    @SerializedName("maxVersion") private val maxVersion: String = ""
    @SerializedName("webVersion") private var web: String? = null
    @SerializedName("isService") private val isService: Boolean = true
    @SerializedName("isPromotion") private var isPromotion: Boolean = false

    @SerializedName("firstText") private var first: VersionText? = null
    @SerializedName("secondText") private var second: VersionText? = null
    @SerializedName("thirdText") private var third: VersionText? = null

    /**
     * Parse caches that the getters below fill on first read, so each version string is parsed
     * only once per instance.
     */
    private var minVer: AppVersion? = null
    private var maxVer: AppVersion? = null


    /**
     * Never yields null in practice, because an empty cache is always replaced by a newly built
     * AppVersion before it returns.
     */
    private val maxVersionParsed: AppVersion?
        get() {
            if (maxVer == null) {
                maxVer = AppVersion(maxVersion)
            }

            return maxVer
        }

    private val minVersionParsed: AppVersion?
        get() {
            if (minVer == null) {
                minVer = AppVersion(minVersion)
            }

            return minVer
        }

    val firstText: VersionText? get() = first
    val secondText: VersionText? get() = second
    val thirdText: VersionText? get() = third

    fun checkUpdateState(context: Context): UpdateState {
        val currentVersion = AppVersion(MarketUtils.getAppVersion(context))
        val minParsed = minVersionParsed
        val maxParsed = maxVersionParsed

        // Branch order matters here: the minimum is tested first, so a current version that meets
        // both conditions gets UPDATE_FORCE rather than UPDATE_SUGGEST.
        return when {
            minParsed != null && minParsed.isAtLeast(currentVersion) ->
                UpdateState.UPDATE_FORCE

            maxParsed != null && maxParsed.isAtLeast(currentVersion) ->
                UpdateState.UPDATE_SUGGEST

            else ->
                UpdateState.UPDATE_NEEDLESS
        }
    }

    val webVersion: String?
        get() = web

    fun isPromotion(): Boolean {
        return isPromotion
    }

    fun isService(): Boolean {
        return isService
    }

    companion object {

        /**
         * Volatile makes a value stored by setInstance on one thread visible to getInstance on
         * another.
         */
        @Volatile
        private var instance: VersionInfo? = null

        fun getInstance(): VersionInfo? {
            return instance
        }

        fun setInstance(versionInfo: VersionInfo) {
            instance = versionInfo
        }
    }
}
