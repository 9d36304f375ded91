/*
 * Holds the scanned album and a completion timestamp, and publishes both through LiveData for the
 * album authentication complete screen.
 */
package com.ixretor.whosfanglobal.hats.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.api.data.content.V3Album
import com.ixretor.whosfanglobal.common.util.DateFormatUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar

class AlbumAuthCompleteViewModel : ViewModel() {
    val albumLiveData: MutableLiveData<V3Album> = MutableLiveData<V3Album>()
    val dateLiveData: MutableLiveData<String> = MutableLiveData<String>()

    fun setAlbumInfo(album: V3Album) {
        // The time is taken when setAlbumInfo is called, not when the coroutine runs. It is
        // formatted as year.month.day with 24-hour time to the second.
        val date: String = DateFormatUtils.format(Calendar.getInstance().time.time, "yyyy.MM.dd HH:mm:ss")
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is needed off the main thread, and observers receive both values later on
            // the main thread.
            albumLiveData.postValue(album)
            dateLiveData.postValue(date)
        }
    }
}
