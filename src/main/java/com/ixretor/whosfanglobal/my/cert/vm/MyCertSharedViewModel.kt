/*
 * Keeps a mutable list of share link strings in a view model built from a QueueRepository.
 */
package com.ixretor.whosfanglobal.my.cert.vm

import com.ixretor.whosfanglobal.base.BaseViewModel
import queue.QueueRepository

class MyCertSharedViewModel(queueRepository: QueueRepository) : BaseViewModel(queueRepository) {
    val sharedLinks: MutableList<String> = mutableListOf()
}
