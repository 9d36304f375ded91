/*
 * get always returns the same fixed name string.
 */
package jsinterface

/** The name the chat pages call the app under. */
object JsInterfaceName {
    fun get() = "whosfanChatJs"
}
