/*
 * Asks a bridge class, found by name through reflection, whether the companion ad module is
 * attached, and reports the answer through two callbacks or a suspending Boolean. callUAd makes a
 * bridge instance and registers a ResultCallback on it, then invokes "checkAttachCallback". In
 * that callback onSuccess means attached and onFailed means detached. If the class is not found,
 * detach fires at once. callUAdSuspend wraps callUAd so the coroutine resumes with true or false.
 */
package com.belnerex.sdk.greenp.v3.uad

import com.belnerex.sdk.greenp.v3.connect.ObjType
import com.belnerex.sdk.greenp.v3.connect.ParamAction
import com.belnerex.sdk.greenp.v3.connect.ReflectionObject
import com.belnerex.sdk.greenp.v3.connect.ResultCallback
import com.belnerex.sdk.greenp.v3.GreenpLog
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class UAdAttachChecker {

    fun callUAd(onAttach: () -> Unit, onDettach: () -> Unit) {

        // If getClazz returns null, the elvis at the end runs onDettach synchronously, so that
        // case always gets an answer.
        ReflectionObject.getClazz("com.belnerex.sdk.adsu.connect.UAdCommonConvert")
            ?.apply {

                ReflectionObject(this, ObjType.STATE_INSTANCE_STANDARD).also {
                    it.setMethodCallback(object : ResultCallback {

                        override fun onSuccess() {
                            onAttach()
                        }

                        // onClose and onComplete only defer to the interface defaults; only
                        // onSuccess and onFailed reach the caller.
                        override fun onClose() {
                            super.onClose()
                        }

                        override fun onComplete() {
                            super.onComplete()
                        }

                        override fun onFailed(msg: String) {
                            onDettach()
                        }
                    })
                }.also {
                    it.invokeMethod(
                        "checkAttachCallback",
                        ParamAction().apply {
                            setType(Any::class.java)
                            // The ReflectionObject passes itself as the single Any-typed argument.
                            setValue(it)
                        })
                }

            }
            ?: onDettach()
    }

    /**
     * A continuation may be resumed only once, so the AtomicBoolean lets only the first attach or
     * detach callback resume it and drops any later one. If neither callback fires, the coroutine
     * stays suspended.
     */
    suspend fun callUAdSuspend(): Boolean = suspendCoroutine { continuation ->
        val isResumed = AtomicBoolean(false)

        callUAd(
            onAttach = {
                if (isResumed.compareAndSet(false, true)) {
                    // runCatching logs any exception thrown by resume instead of passing it back
                    // into the callback's caller.
                    runCatching { continuation.resume(true) }
                        .onFailure { GreenpLog.d("SafeResume: resume error -> ${it.message}") }
                }
            },
            onDettach = {
                if (isResumed.compareAndSet(false, true)) {
                    runCatching { continuation.resume(false) }
                        .onFailure { GreenpLog.d("SafeResume: resume error -> ${it.message}") }
                }
            }
        )
    }
}
