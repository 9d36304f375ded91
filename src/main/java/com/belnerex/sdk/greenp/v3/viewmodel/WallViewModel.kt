package com.belnerex.sdk.greenp.v3.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.belnerex.sdk.greenp.v3.model.entity.GreenpSetting
import com.belnerex.sdk.greenp.v3.model.entity.SettingData
import com.belnerex.sdk.greenp.v3.model.entity.SubCateData
import com.belnerex.sdk.greenp.v3.model.repository.GreenpSettingRepository

/**
 * Supplies menu category maps, menu keys and wall design settings as LiveData, taken either from a
 * settings repository or from a prepared GreenpSetting. Each public constructor fills one source,
 * while the private one leaves both null. Each fetch method reads whichever source is set and
 * overwrites the matching LiveData.
 */
internal class WallViewModel private constructor() : ViewModel() {
    private val _menuData = MutableLiveData<Map<String, Map<String, SubCateData>>>()
    val menuData: LiveData<Map<String, Map<String, SubCateData>>> get() = _menuData

    private val _menuKeyData = MutableLiveData<Map<String, Set<String>>>()
    val menuKeyData: LiveData<Map<String, Set<String>>> get() = _menuKeyData

    private val _wallData = MutableLiveData<SettingData>()
    val wallData: LiveData<SettingData> get() = _wallData

    private var _greenpData: GreenpSetting? = null
    private var _repository: GreenpSettingRepository? = null

    constructor(repository: GreenpSettingRepository) : this() {
        _repository = repository
    }
    /**
     * The values are set right away, so observers get data without calling any fetch method.
     */
    constructor(initData: GreenpSetting) : this() {
        _greenpData = initData
        _menuData.value = initData.getMenuData()
        _menuKeyData.value = initData.getMenuKeyData()
        _wallData.value = initData.getWallData()
    }

    /**
     * Refreshes all three values in this order: menu data, then wall data, then menu keys.
     */
    fun fetchAll() {
        fetchMenuData()
        fetchWallData()
        fetchMenuKeyData()
    }

    fun fetchMenuData() {
        _repository?.let {
            _menuData.value = it.getCateDiv()
        }
        // If both sources were set, this later assignment would win, but each constructor sets
        // only one of them.
        _greenpData?.let {
            _menuData.value = it.getMenuData()
        }
    }

    fun fetchMenuKeyData() {
        _repository?.let {
            _menuKeyData.value = it.getCateDivKey()
        }
        _greenpData?.let {
            _menuKeyData.value = it.getMenuKeyData()
        }
    }

    fun fetchWallData() {
        _repository?.let {
            _wallData.value = it.getDesignSetting()
        }
        _greenpData?.let {
            _wallData.value = it.getWallData()
        }
    }
}
