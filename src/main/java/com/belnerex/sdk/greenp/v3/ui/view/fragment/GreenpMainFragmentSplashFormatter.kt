/*
 * Formats each remaining value into splashText, which is used as a format pattern taking an Int,
 * and forwards the resulting text to onCountDown.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

internal class GreenpMainFragmentSplashFormatter(
    private val onCountDown: (String) -> Unit,
    private val splashText: String
) : (Long) -> Unit {
    override fun invoke(remaining: Long) {
        val text = String.format(splashText, remaining.toInt())
        onCountDown(text)
    }
}
