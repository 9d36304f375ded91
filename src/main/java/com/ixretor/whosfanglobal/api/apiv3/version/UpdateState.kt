/*
 * Outcome of VersionInfo.checkUpdateState, and @Keep preserves the enum through shrinking.
 */
package com.ixretor.whosfanglobal.api.apiv3.version

import androidx.annotation.Keep

@Keep
enum class UpdateState {
    UPDATE_FORCE,
    UPDATE_SUGGEST,
    UPDATE_NEEDLESS
}
