/*
 * Builds GreenpViewModel from either a SettingRepository or a ConfigData, depending on which
 * constructor was used. Each constructor sets exactly one of the two fields and leaves the other
 * null.
 */
package com.belnerex.sdk.greenp.v3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belnerex.sdk.greenp.v3.model.repository.SettingRepository

class SettingViewModelFactory : ViewModelProvider.Factory {

    private var _settingRepository: SettingRepository? = null

    constructor(settingRepository: SettingRepository) {
        this._settingRepository = settingRepository
    }

    private var _initData: ConfigData? = null

    constructor(initialData: ConfigData) {
        this._initData = initialData
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
        modelClass.isAssignableFrom(GreenpViewModel::class.java) -> when {
            _settingRepository != null -> GreenpViewModel(_settingRepository!!) as T
            _initData != null -> GreenpViewModel(_initData!!) as T
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }

        else -> throw IllegalArgumentException("Unknown ViewModel class")
    }
}
