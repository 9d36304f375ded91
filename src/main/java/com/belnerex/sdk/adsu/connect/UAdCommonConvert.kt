/*
 * reply finds a method by name declared on the callback's own class, makes it accessible and
 * invokes it. UAdCommonConvert answers an attach check with onSuccess.
 */
package com.belnerex.sdk.adsu.connect

import com.belnerex.sdk.adsu.LogLevel
import com.belnerex.sdk.adsu.u_print

/**
 * Answers a caller that reaches adsu by class name: the caller passes an object whose own (private) methods
 * onSuccess(), onReceive(View), onFailed(String), onClose(), onComplete() take the events, and they are called by name.
 */
internal fun reply(callBack: Any?, method: String, arg: Any? = null, argType: Class<*> = String::class.java) {
    val target = callBack ?: return
    try {
        // getDeclaredMethod searches only the callback's own class, not its superclasses. With an
        // argument the lookup uses argType, which defaults to String, so a View argument needs
        // View::class.java. Any lookup or invoke error is logged and not thrown.
        if (arg == null) target.javaClass.getDeclaredMethod(method).apply { isAccessible = true }.invoke(target)
        else target.javaClass.getDeclaredMethod(method, argType).apply { isAccessible = true }.invoke(target, arg)
    } catch (e: Exception) {
        u_print("UAdConvert", "reply $method failed : ${e.message}", LogLevel.ERROR)
    }
}

/** Tells a caller that adsu is attached to the app. */
class UAdCommonConvert {
    fun checkAttachCallback(callBack: Any) = reply(callBack, "onSuccess")
}
