/*
 * Holds a bounded queue of loaded ads and a remaining load count that subclasses use up. The queue
 * stays uninitialized until setLoadCount runs.
 */
package com.belnerex.sdk.greenp.v3.uad

import android.content.Context
import java.util.concurrent.LinkedBlockingQueue

open class UAdBaseRepository<T>(private val context: Context) {
    protected lateinit var uAdsQueue: LinkedBlockingQueue<T>
    open val uAdQueue: LinkedBlockingQueue<T> get() = uAdsQueue
    protected var loadUadCount = 0

    open fun setLoadCount(capacity: Int, loadUadCount: Int) {
        uAdsQueue = LinkedBlockingQueue(capacity)
        this.loadUadCount = loadUadCount
    }

}
