/*
 * Ranks the permission levels from DENIED at 0 up to CUSTOM at 3.
 */
package com.belnerex.sdk.cubex.model.axion

enum class PermissionType(private val _level : Int) {

    DENIED(0), STANDARD(1), USER_PERMITTED(2), CUSTOM(3);

    fun getLevel() : Int { return _level }
}
