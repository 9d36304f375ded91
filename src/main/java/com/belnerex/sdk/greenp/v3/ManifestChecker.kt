/*
 * Reads a meta-data entry from the app's own manifest and checks it against an expected SHA-1 hex
 * digest, returning TEST when it equals the settable test value.
 */
package com.belnerex.sdk.greenp.v3

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

class ManifestChecker {

    enum class AdMetaKey(val value:String) {

        ADMOB_APPLICATION_ID("com.google.android.gms.ads.APPLICATION_ID")
    }

    companion object {
        lateinit var test:String

        // PackageManager.GET_META_DATA = 128
        fun getStatus(context:Context, name:String, expectedValue:String):VerifyStatus {
            // API 33 and later need the ApplicationInfoFlags overload, while older releases take
            // the plain int flag.
            val info = context.packageName.let {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val flag = PackageManager.ApplicationInfoFlags.of(128)
                     context.packageManager.getApplicationInfo(
                        it,flag
                    )
                } else {
                    context.packageManager.getApplicationInfo(
                        it,128
                    )
                }
            }

            // A missing meta-data bundle, or a missing key below, counts as VALID rather than
            // INVALID.
            val metaData = info.metaData?:return VerifyStatus.VALID

            val appId = metaData.getString(name)

            appId?.let {
                if(::test.isInitialized && test == it) {
                    return VerifyStatus.TEST
                }

                // Compares the expected string with the lowercase hex SHA-1 of the stored value; a
                // null digest never matches, so it yields INVALID.
                return if(expectedValue == Sha1Util.getValue(it)) {
                    VerifyStatus.VALID
                } else VerifyStatus.INVALID

            }

            return VerifyStatus.VALID
        }
    }
}
