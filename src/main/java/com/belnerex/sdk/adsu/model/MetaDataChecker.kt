/*
 * Classifies a manifest meta-data value, such as the AdMob application ID, as the given test
 * value, as matching an expected SHA-1 hex digest, or as invalid.
 */
package com.belnerex.sdk.adsu.model

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

internal class MetaDataChecker(private val context: Context) {

    enum class MetaDataKey(val dataName: String) {
        ADMOB_APPLICATION_ID ("com.google.android.gms.ads.APPLICATION_ID")
    }

    enum class MetaDataStatus {
        TEST,
        VALID,
        INVALID
    }

    /**
     * An exact match with testValue is checked before the hash. A missing meta-data bundle, a
     * missing key, a non-matching hash or a failed hash all give INVALID. The method throws when
     * the app's own package cannot be looked up.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getMetaDataStatus(name: String, testValue: String, expectedValue: String) : MetaDataStatus {
        val pansInfo =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.ApplicationInfoFlags.of( PackageManager.GET_META_DATA.toLong())
                )
            } else {
                context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
            }

        val metaData = pansInfo.metaData
        if (metaData != null) {
            val adMobKey : String? = metaData.getString(name)
            if (adMobKey != null) {
                if (testValue == adMobKey) {
                    return MetaDataStatus.TEST

                } else if (expectedValue == Sha1Util.getValue(adMobKey)) {
                    return MetaDataStatus.VALID
                }
            }
        }

        return MetaDataStatus.INVALID
    }
}
