/*
 * Shows each received string in the splashText view of the given FragmentMainBinding.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import com.belnerex.sdk.greenp.v3.FragmentMainBinding

internal class GreenpMainFragmentSplashTextUpdater(
    private val view: FragmentMainBinding
) : (String) -> Unit {
    override fun invoke(text: String) {
        view.splashText.text = text
    }
}
