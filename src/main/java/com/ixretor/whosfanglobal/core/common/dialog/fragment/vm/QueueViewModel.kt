/*
 * Holds the current queue info and rotates a character image. A loop started when the view model
 * is built posts a random drawable id from a fixed list every 10 seconds. The loop runs until
 * viewModelScope is cancelled.
 */
package com.ixretor.whosfanglobal.core.common.dialog.fragment.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.data.api.apiv4.queue.WaitingGroupDTO
import com.ixretor.whosfanglobal.data.repository.QueueRepository
import com.ixretor.whosfanglobal.presentation.base.BaseViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class QueueViewModel(
	queueRepository: QueueRepository
): BaseViewModel(queueRepository) {
	var queueInfo: WaitingGroupDTO? = null

	val whosfanCharacterList = arrayListOf<Int>(
		R.drawable.ic_ch_black,
		R.drawable.ic_ch_hamshu,
		R.drawable.ic_ch_huby,
		R.drawable.ic_ch_monyang,
		R.drawable.ic_ch_pochi,
	)

	// Picks a new random character image every 10 seconds
	val changeChJob = viewModelScope.launch {
		while (true) {
			// The delay must come before the first post, because _whosfanCharacterImage is
			// declared later and is not yet initialized when this loop starts.
			delay(10_000L)
			setRandomWhosfanCharactor()
		}
	}

	private val _whosfanCharacterImage = MutableLiveData<Int?>()

	private fun setRandomWhosfanCharactor() {
		viewModelScope.launch(dispatcherIO) {
			// postValue is needed because this runs on dispatcherIO, off the main thread; the
			// result is null only if the list is empty.
			_whosfanCharacterImage.postValue(whosfanCharacterList.shuffled().firstOrNull())
		}
	}

	val whosfanCharacterImage: LiveData<Int?>
		get() = _whosfanCharacterImage
}
