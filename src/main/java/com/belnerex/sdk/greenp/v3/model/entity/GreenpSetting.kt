/*
 * Groups setting data, each field null until assigned; both menu maps use string keys.
 */
package com.belnerex.sdk.greenp.v3.model.entity

class GreenpSetting {
    var settingInfo: SystemInfo? = null
    var wallData: SettingData? = null
    var menuKeyData: Map<String, Set<String>>? = null
    var menuData: Map<String, Map<String, SubCateData>>? = null


}
