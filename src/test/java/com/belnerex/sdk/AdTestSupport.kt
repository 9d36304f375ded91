/*
 * Shared helpers for the Robolectric ad tests: a bounded wait that keeps draining the main looper,
 * and a lookup of a TextView's text.
 */
package com.belnerex.sdk

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds, while background work (network, coroutines) goes on. */
fun awaitMain(done: () -> Boolean) {
    // Gives up after 1000 rounds with a 10 ms sleep in each, which is about ten seconds plus idle
    // time. A condition that is already true returns after one idle.
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** Text shown by the TextView [id] inside this view. */
fun android.view.View.textOf(id: Int): String = findViewById<android.widget.TextView>(id)!!.text.toString()
