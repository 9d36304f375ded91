package com.ixretor.whosfanglobal

import com.ixretor.whosfanglobal.base.BaseViewModel
import queue.QueueRepository

/**
 * Passes its QueueRepository straight to BaseViewModel and adds no members.
 */
class MainViewModel(private val queueRepository: QueueRepository) : BaseViewModel(queueRepository) {

}
