/*
 * Creates WallViewModel from either a settings repository or a ready GreenpSetting, whichever
 * constructor was used. Each constructor fills only its own nullable field, and create calls the
 * WallViewModel constructor that matches the non-null one.
 */
package com.belnerex.sdk.greenp.v3.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.belnerex.sdk.greenp.v3.model.entity.GreenpSetting
import com.belnerex.sdk.greenp.v3.model.repository.GreenpSettingRepository
import com.belnerex.sdk.greenp.v3.viewmodel.WallViewModel

/**
 * WallViewModelFactory
 * WallViewModel 을 repository 또는 초기 설정값으로 생성하기 위한 Factory
 *
 */
internal class WallViewModelFactory: ViewModelProvider.Factory {

    /**
     * Set only by the GreenpSetting constructor; stays null when the factory is built from a
     * repository.
     */
    private var _initData: GreenpSetting? = null
    private var _settingRepository: GreenpSettingRepository? = null

    constructor(initialData: GreenpSetting): super() {
        _initData = initialData
    }

    constructor(settingRepository: GreenpSettingRepository) : super() {
        _settingRepository = settingRepository
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The class check comes first, so an unrelated class throws even though a source is
        // present.
        if (!modelClass.isAssignableFrom(WallViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        if(_settingRepository != null) {
            return WallViewModel(_settingRepository!!) as T
        }
        else if(_initData != null) {
            return WallViewModel(_initData!!) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
