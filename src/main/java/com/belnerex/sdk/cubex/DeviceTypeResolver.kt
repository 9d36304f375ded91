package com.belnerex.sdk.cubex

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.telephony.TelephonyManager

object DeviceTypeResolver {

    /**
     * 기기의 타입을 반환한다.
     *
     * @param context - Interface to global information about an application environment.
     * @return device type list 참조
     */
    fun getDeviceType(context: Context): DeviceType {
        val uiMode = context.resources.configuration.uiMode
        val mgr = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

        // The TV check runs first, so a television with no phone radio is reported as CONNECTED_TV
        // and never reaches the PC, Nest or set-top checks below.
        if (uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION) {
            return DeviceType.CONNECTED_TV
        }

        // If the telephony service is missing, mgr is null and the device falls through to the
        // tablet or phone branch, not the no-radio branch.
        if (mgr != null && mgr.phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            // Order matters: an x86 Google Nest model named with STB would be reported as
            // PERSONAL_COMPUTER, since the first match wins.
            if (isRunningOnPC()) {
                return DeviceType.PERSONAL_COMPUTER
            }

            if (isConnectedDevice()) {
                return DeviceType.CONNECTED_DEVICE
            }

            if (isSetTopBox()) {
                return DeviceType.SET_TOP_BOX
            }

            return DeviceType.MOBILE_TABLET
        } else {
            if (isTablet(context)) {
                return DeviceType.TABLET
            }

            return DeviceType.PHONE
        }
    }

    /**
     * 화면 크기가 LARGE 이상이면 태블릿으로 판단한다.
     */
    private fun isTablet(context: Context): Boolean {
        // The size bits are compared as ordered values, so LARGE and XLARGE both count as tablet,
        // while UNDEFINED (0) does not.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Google Nest 기기 여부를 확인한다.
     */
    private fun isConnectedDevice(): Boolean {
        return Build.MANUFACTURER.equals("Google", true) && Build.MODEL.startsWith("Nest", true)
    }

    /**
     * os.arch 가 x86 또는 amd64 인지 확인해서 PC 환경 여부를 판단한다.
     */
    private fun isRunningOnPC(): Boolean {
        try {
            // A missing property returns false instead of throwing; the match is case-sensitive,
            // so "X86" would not count.
            val processCpuAbi = System.getProperty("os.arch") ?: return false
            return processCpuAbi.contains("x86", false) || processCpuAbi.contains("amd64", false)
        } catch (e: Exception) {
            if (CubeXSettings.tracerMode) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * STB(Set-Top Box) 장치 여부를 확인합니다.
     */
    private fun isSetTopBox(): Boolean {
        return Build.MODEL.contains("STB", true) || Build.MODEL.contains("Set-Top", true)
    }
}
