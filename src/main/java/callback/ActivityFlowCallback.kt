/*
 * Implementers supply only navigateNext and onRequestNotificationPermission; the two default
 * methods forward to them.
 */
package callback

/**
 * The splash flow between view model and activity: the view model calls startMain or showPushAgree, the
 * activity answers with navigateNext or onRequestNotificationPermission.
 */
interface ActivityFlowCallback {
    fun navigateNext()
    fun onRequestNotificationPermission()

    fun startMain() = navigateNext()
    fun showPushAgree() = onRequestNotificationPermission()
}
