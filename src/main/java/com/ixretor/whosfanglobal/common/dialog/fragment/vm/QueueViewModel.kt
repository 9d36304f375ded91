/*
 * Rotates the character icon shown by a queue screen. A coroutine started when the view model is
 * built repeatedly posts a randomly chosen drawable from characterIcons to characterLiveData,
 * which observers read. The listener field is held for callers and is not used by this class's own
 * code.
 */
package com.ixretor.whosfanglobal.common.dialog.fragment.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import queue.QueueListener
import queue.QueueRepository

class QueueViewModel(
    queueRepository: QueueRepository
) : BaseViewModel(queueRepository) {

    var listener : QueueListener? = null

    private val mutableCharacterLiveData = MutableLiveData<Int?>()
    val characterLiveData: LiveData<Int?>
        get() = mutableCharacterLiveData


    val characterIcons = arrayListOf(
        R.drawable.ic_ch_black,
        R.drawable.ic_ch_hamshu,
        R.drawable.ic_ch_huby,
        R.drawable.ic_ch_monyang,
        R.drawable.ic_ch_pochi
    )

    private fun setRandomCharacter() {
        viewModelScope.launch (ioContext) {
                // shuffled().firstOrNull() yields one of the icons at random. postValue is used
                // because this may run off the main thread, where setValue is not allowed.
                mutableCharacterLiveData.postValue(characterIcons.asSequence().shuffled().firstOrNull())
            }
        }

    // Picks a new random character every 10 seconds.
    val changeChJob: Job = viewModelScope.launch {
        while (true) {
            // The delay comes first, so characterLiveData stays unset for the first 10 seconds.
            // The loop ends only when viewModelScope is cancelled.
            delay(10000L)
            this@QueueViewModel.setRandomCharacter()
        }
    }
}
