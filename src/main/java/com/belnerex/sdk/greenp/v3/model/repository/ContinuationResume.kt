/*
 * Guards a suspended coroutine against being resumed twice when a callback-based call answers more
 * than once. The caller creates one AtomicBoolean per request and passes it to every resume,
 * whether success or error. compareAndSet lets exactly the first call through, even across
 * threads. Every later call only logs with the given tag, since resuming a continuation twice
 * throws IllegalStateException.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.GreenpLog
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Resumes only once per call: a second reply for the same request is logged and dropped. */
fun <T> Continuation<T>.safeResume(called: AtomicBoolean, value: T, tag: String) {
    if (called.compareAndSet(false, true)) resume(value) else GreenpLog.e("$tag: already resumed")
}

/**
 * Shares the same flag as safeResume, so an error after a success is also dropped, and so is a
 * success after an error.
 */
fun <T> Continuation<T>.safeResumeWithException(called: AtomicBoolean, error: Throwable, tag: String) {
    if (called.compareAndSet(false, true)) resumeWithException(error) else GreenpLog.e("$tag: already resumed")
}
