/*
 * Holds the exact string names used to reach an ad module by reflection: fully qualified class
 * names, enum constant names, static field names and method names. Lookups by name, such as
 * Class.forName, getDeclaredField or getDeclaredMethod, succeed only when a string matches the
 * target exactly, so changing any value here must track the target code.
 */
package com.belnerex.sdk.greenp.v3.connect

class ModuleFactor {
    companion object {

        /**
         * Base package prefix that every class name below is built from; for example UAD_OBJ_SETUP
         * becomes this prefix followed by ".UAdSetup".
         */
        private const val UAD = "com.belnerex.sdk.adsu"

        const val UAD_OBJ_INTERSTITIAL = "$UAD.UAdInterstitial"
        const val UAD_OBJ_SETUP = "$UAD.UAdSetup"
        /**
         * These classes sit one package deeper, under the connect subpackage of the prefix.
         */
        const val UAD_OBJ_NATIVE = "$UAD.connect.UAdNativeAdConvert"
        const val UAD_OBJ_BANNER = "$UAD.connect.UAdBannerConvert"
        const val UAD_OBJ_REWARD = "$UAD.connect.UAdRewardConvert"
        const val UAD_OBJ_CONFIG = "$UAD.model.UAdConfig"
        const val UAD_OBJ_CONFIG_BUILDER = "$UAD.model.UAdConfigBuilder"
        const val UAD_OBJ_BUILD_CONFIG = "$UAD.BuildConfig"
        const val UAD_OBJ_CONSTANT = "$UAD.UAdConstant"
        const val UAD_OBJ_COMMON = "$UAD.connect.UAdCommonConvert"
        const val UAD_ENUM_BANNER_SIZE = "$UAD.util.BannerSize"

        const val UAD_SETUP_INIT = "initReflection"

        /**
         * Compared against Enum.name, so case and spelling must match the constant exactly.
         */
        const val UAD_ENUM_320X50 = "SIZE_320X50"
        const val UAD_ENUM_320X100 = "SIZE_320X100"
        const val UAD_ENUM_300X250 = "SIZE_300X250"

        /**
         * Names of static fields, read by field name rather than through a method.
         */
        const val UAD_STATIC_FIELD_SDK_VER = "SDK_VER"
        const val UAD_STATIC_FIELD_LIBRARY_PACKAGE_NAME = "UAD_PACKAGE_NAME"

        /**
         * Matching a method also needs its exact parameter types, which these names do not carry.
         */
        const val UAD_METHOD_LOAD = "load"
        const val UAD_METHOD_BUILD = "build"
        const val UAD_METHOD_SHOW = "show"
        const val UAD_METHOD_INIT = "initReflection"
        const val UAD_METHOD_SET_CALLBACK = "setCallBack"
        const val UAD_METHOD_DEBUG_MODE = "setDebuggingMode"
        const val UAD_METHOD_CHILD_MODE = "setChildMode"
        const val UAD_METHOD_UID = "setUserID"
        const val UAD_METHOD_ON_DESTROY = "onDestroy"
        const val UAD_METHOD_CHECK_ATTACH = "checkAttachCallback"
        const val UAD_METHOD_ATTACH_AD_VIEW = "attachAdView"
        const val UAD_METHOD_GET_VIEW = "getView"
        const val UAD_METHOD_SET_SIZE = "setSize"
        const val UAD_METHOD_SET_STRING_SIZE = "setStringSize"
    }
}
