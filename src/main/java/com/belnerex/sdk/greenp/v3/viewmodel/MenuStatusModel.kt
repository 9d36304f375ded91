/*
 * Shares the latest menu status between observers, and stores a new status only when it is not
 * equal to the current one.
 */
package com.belnerex.sdk.greenp.v3.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.belnerex.sdk.greenp.v3.model.entity.MenuStatus

internal class MenuStatusModel : ViewModel() {
    private val _menuChangedData = MutableLiveData<MenuStatus>()
    val menuChangeData: LiveData<MenuStatus> get() = _menuChangedData

    /**
     * Must run on the main thread.
     */
    fun updateChagedData(newStatus: MenuStatus) {
        if (_menuChangedData.value != newStatus) {
            _menuChangedData.value = newStatus
        }
    }
}
