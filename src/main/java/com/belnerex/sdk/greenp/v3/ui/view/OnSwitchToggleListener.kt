package com.belnerex.sdk.greenp.v3.ui.view

/**
 * OnSwitchToggleListener
 *
 * An interface for handling mode changes in a switch. Implementations of this interface will define how the switch responds to state changes.
 *
 * 1. Method:
 *    - `onSwitchMode(switchOn: Boolean)`: Called when the mode of the switch changes.
 *      - Parameters:
 *        - `switchOn`: A Boolean indicating the new state of the switch. `true` indicates that the switch is ON,
 *          while `false` indicates that it is OFF.
 *
 * 2. Implementation:
 *    - Classes implementing this interface should provide their own logic to handle the state change, such as updating the UI or triggering other actions.
 */
interface OnSwitchToggleListener {
    /**
     * Called with the new state; implementers decide whether to redraw.
     */
    fun onSwitchMode(switchOn: Boolean)
}
