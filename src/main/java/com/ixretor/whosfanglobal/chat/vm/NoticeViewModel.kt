/*
 * submitNotice builds a NoticeModel from the given text and the current time and saves it through
 * ChatRepository on the IO dispatcher. Progress goes out on editStateFlow, true and then false,
 * and the saved notice goes out on noticeFlow.
 */
package com.ixretor.whosfanglobal.chat.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.api.apiv4.chat.model.NoticeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import repository.ChatRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The room notice being edited: saving makes it the room's notice. */
class NoticeViewModel : ViewModel() {
    /** The text of the notice input (two-way bound). */
    val input = MutableLiveData("")
    /**
     * No replay and no buffer: emit waits for active collectors, and a value emitted while none
     * are collecting is lost.
     */
    val noticeFlow = MutableSharedFlow<NoticeModel>()
    val editStateFlow = MutableSharedFlow<Boolean>()

    fun submitNotice(contents: String? = input.value, edited: Boolean = false) {
        val repository = ChatRepository.getInstance()
        // Returns at once, with nothing emitted, when no room is current.
        val groupId = repository.currentChatRoom?.groupId ?: return
        viewModelScope.launch(Dispatchers.IO) {
            editStateFlow.emit(true)
            val notice = NoticeModel().apply {
                setContents(contents)
                // The time is formatted in the device's default time zone.
                setUpdtDate(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()))
            }
            // Any exception from saveNotice counts as a failure: editStateFlow still goes false,
            // but noticeFlow emits nothing.
            val saved = runCatching { repository.saveNotice(groupId, notice) }.isSuccess
            editStateFlow.emit(false)
            if (saved) noticeFlow.emit(notice)
        }
    }
}
