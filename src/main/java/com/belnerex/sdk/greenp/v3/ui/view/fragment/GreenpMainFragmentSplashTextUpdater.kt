package com.belnerex.sdk.greenp.v3.ui.view.fragment

import r.SplashBinding

/**
 * Writes countdown text straight into the splash binding.
 */
internal class GreenpMainFragmentSplashTextUpdater(
    private val view: SplashBinding
) : (String) -> Unit {
    override fun invoke(text: String) {
        view.splashText.text = text
    }
}
