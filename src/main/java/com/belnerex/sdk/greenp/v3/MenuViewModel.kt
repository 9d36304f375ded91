/*
 * Holds the current menu status as LiveData, exposes only a read-only view, and publishes a new
 * value only when it differs from the current one.
 */
package com.belnerex.sdk.greenp.v3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MenuViewModel : ViewModel() {

    private val _menuChangedData = MutableLiveData<MenuStatus>()

    val menuChangeData: LiveData<MenuStatus>
        get() = _menuChangedData

    fun updateChagedData(newStatus: MenuStatus) {
        // Skipping equal values means observers are not notified for a repeated status.
        if (_menuChangedData.value == newStatus) return
        else
            _menuChangedData.value = newStatus
    }
}
