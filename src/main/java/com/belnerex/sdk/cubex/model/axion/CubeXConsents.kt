/*
 * Holds the SDK's consent and configuration settings. The permission level, custom permission
 * list, privacy-consent flag and debug flag are fixed when the object is built. The affiliate ID,
 * app metadata, user and device profiles and request rules are set later through internal chained
 * setters. Instances come only from the singleton Builder. Its build() returns one shared
 * instance, which code such as the banner repository reads, so Builder setters must run before the
 * first build() to affect the four constructor values.
 */
package com.belnerex.sdk.cubex.model.axion

import com.belnerex.sdk.cubex.AppMetadata
import com.belnerex.sdk.cubex.DeviceProfile
import com.belnerex.sdk.cubex.RequestRules
import com.belnerex.sdk.cubex.UserProfile

class CubeXConsents {

    private var isDevMode: Boolean = false
    /**
     * lateinit, so getAffiliateId() throws UninitializedPropertyAccessException until
     * setAffiliateId() has run. The banner repository reads it on every request, so the affiliate
     * ID must be set first.
     */
    private lateinit var _affiliateId: String

    /**
     * permissionType : PermissionType을 활용하여 수집 정보에 대한 레벨 설정.
     *
     * - CubeXConsents.Builder 을 활용
     */
    private val _permissionType: PermissionType

    /**
     * This is the same list object the Builder keeps in customPermissions, not a copy. A later
     * setAllowedPermissionsForCustomType call therefore changes what getCustomPermissionList()
     * returns on an instance that is already built.
     */
    private val _customPermissionList: List<String>

    /**
     * privacyConsentMode
     *
     *  기본값 : false
     *
     * - CubeXConsents.Builder 을 활용
     */
    private val _isPrivacyConsent: Boolean
    private val _isDebugMode: Boolean
    /**
     * Like _affiliateId, _appMetaData and _userProfile are lateinit, and their getters throw until
     * the matching setter has run.
     */
    private lateinit var _appMetaData : AppMetadata
    private lateinit var _userProfile : UserProfile
    /**
     * The device profile and request rules start as default-constructed objects, so their getters
     * work even if no setter is ever called.
     */
    private var _deviceProfile : DeviceProfile = DeviceProfile()
    private var _requestRules : RequestRules = RequestRules()

    internal fun getAffiliateId(): String {
        return _affiliateId
    }

    internal fun getAppMetaData(): AppMetadata {
        return _appMetaData
    }

    internal fun getCustomPermissionList(): List<String> {
        return _customPermissionList
    }

    fun getDebugMode(): Boolean {
        return _isDebugMode
    }

    internal fun getDeviceProfile() : DeviceProfile {
        return _deviceProfile
    }

    fun getPermissionType(): PermissionType {
        return _permissionType
    }

    fun getPrivacyConsentMode(): Boolean {
        return _isPrivacyConsent
    }

    internal fun getRequestRules() : RequestRules {
        return _requestRules
    }

    internal fun getUserProfile(): UserProfile {
        return _userProfile
    }

    internal fun isDevMode(): Boolean {
        return isDevMode
    }

    internal fun setAffiliateId(id: String) : CubeXConsents{
        _affiliateId = id
        return this
    }

    internal fun setAppMetaData(metadata: AppMetadata) : CubeXConsents {
        _appMetaData = metadata
        return this
    }

    /**
     * Unlike the other setters it returns Unit, so no further calls can be chained after it.
     */
    internal fun setDevMode(isDevMode: Boolean) {
        this.isDevMode = isDevMode
    }

    internal fun setDeviceProfile(deviceProfile: DeviceProfile) : CubeXConsents {
        this._deviceProfile = deviceProfile
        return this
    }

    internal fun setRequestRules(requestRules: RequestRules): CubeXConsents {
        this._requestRules = requestRules
        return this
    }

    internal fun setUserProfile(userProfile: UserProfile): CubeXConsents {
        this._userProfile = userProfile
        return this
    }


    private constructor(
        permissionType: PermissionType,
        customPermissionList: List<String>,
        isPrivacyConsent: Boolean,
        isDebugMode: Boolean
    ) {
        this._permissionType = permissionType
        this._customPermissionList = customPermissionList
        this._isPrivacyConsent = isPrivacyConsent
        this._isDebugMode = isDebugMode
    }


    /**
     * A Kotlin object, so there is one Builder for the whole process and its settings persist
     * between uses.
     */
    object Builder {

        private var permissionType: PermissionType = PermissionType.USER_PERMITTED
        private val customPermissions: MutableList<String> = mutableListOf()
        private var isPrivacyConsent: Boolean = false
        private var isDebugMode: Boolean = false
        private lateinit var cubeXInstance: CubeXConsents


        fun build(): CubeXConsents {
            // Only the first build() constructs an instance. Later calls return the cached one
            // even if permissionType, isPrivacyConsent or isDebugMode changed since then.
            if (!this::cubeXInstance.isInitialized)
                cubeXInstance = CubeXConsents(permissionType, customPermissions, isPrivacyConsent, isDebugMode)

            return cubeXInstance
        }

        fun setAllowedPermissionsForCustomType(list: List<String>) : Builder{
            customPermissions.clear()
            customPermissions.addAll(list)
            return this
        }

        fun setDebugMode(isDebug : Boolean) : Builder {
            isDebugMode = isDebug
            return this
        }

        fun setPermissionType(permissionType: PermissionType) : Builder {
            this.permissionType = permissionType
            return this
        }

        fun setPrivacyConsent(isPrivacyConsent: Boolean) : Builder{
            this.isPrivacyConsent = isPrivacyConsent
            return this
        }

    }
}
