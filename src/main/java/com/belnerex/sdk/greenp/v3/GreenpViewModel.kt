/*
 * Publishes the menu map, menu-key map and wall settings as LiveData from one of two sources,
 * chosen by the constructor. The ConfigData constructor publishes all three values at once. The
 * SettingRepository constructor publishes nothing until fetchAll or a single fetch method runs.
 */
package com.belnerex.sdk.greenp.v3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belnerex.sdk.greenp.v3.model.repository.SettingRepository

class GreenpViewModel : ViewModel {

    private val _menuData = MutableLiveData<Map<String, MutableMap<String, SubCategoryData>>>()
    val menuData: LiveData<Map<String, MutableMap<String, SubCategoryData>>> get() = _menuData

    private val _menuKeyData = MutableLiveData<Map<String, MutableSet<String>>>()
    val menuKeyData: LiveData<Map<String, MutableSet<String>>> get() = _menuKeyData

    private val _wallData = MutableLiveData<SettingData>()
    val wallData: LiveData<SettingData> get() = _wallData

    /**
     * Only the chosen constructor sets its source, and the other source stays null, so each fetch
     * method's let blocks use just one of them.
     */
    private var _repository: SettingRepository? = null

    private var _greenpData: ConfigData? = null

    constructor(repository: SettingRepository) : super() {
        _repository = repository
    }

    constructor(initData: ConfigData) : super() {
        _greenpData = initData
        _menuData.value = _greenpData?.menuData
        _menuKeyData.value = _greenpData?.menuKeyData
        _wallData.value = _greenpData?.wallData
    }

    /**
     * These calls use setValue, so they must run on the main thread. The order of the three calls
     * only sets the order in which observers are notified.
     */
    fun fetchAll() {
        fetchMenuData()
        fetchWallData()
        fetchMenuKeyData()
    }

    fun fetchMenuData() {
        _repository?.let { _menuData.value = it.getCateDiv() }
        // With ConfigData, fetching re-posts the same snapshot passed to the constructor, so
        // observers get no new data.
        _greenpData?.let { _menuData.value = it.menuData }
    }

    fun fetchMenuKeyData() {
        _repository?.let { _menuKeyData.value = it.getCateDivKey() }
        _greenpData?.let { _menuKeyData.value = it.menuKeyData }
    }

    fun fetchWallData() {
        _repository?.let { _wallData.value = it.getDesignSetting() }
        _greenpData?.let { _wallData.value = it.wallData }
    }
}
