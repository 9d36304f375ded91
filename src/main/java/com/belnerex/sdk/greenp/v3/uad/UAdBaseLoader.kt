/*
 * Holds the state that ad loaders share, a bounded queue and a remaining-load counter, both set by
 * setLoadCount before any loading.
 */
package com.belnerex.sdk.greenp.v3.uad

import android.content.Context

import java.util.concurrent.LinkedBlockingQueue

open class UAdBaseLoader<T : Any>(private val context: Context) {
    lateinit var uAdsQueue: LinkedBlockingQueue<T>

    var loadUadCount: Int = 0

    /**
     * Returns null instead of throwing before setLoadCount has run.
     */
    open val uAdQueue: LinkedBlockingQueue<T>?
        get() = if (this::uAdsQueue.isInitialized) uAdsQueue else null

    open fun setLoadCount(capacity: Int, count: Int) {
        uAdsQueue = LinkedBlockingQueue(capacity)
        loadUadCount = count
    }
}
