/*
 * Stores only the group key from a slide reward event for RewardDirectionAction to use; the URL
 * and the number are ignored.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import kotlin.jvm.internal.Ref

class SlideRewardGroupKeyCallback(private val grpKeyTemp: Ref.ObjectRef<String>) :
    Function3<String, String, Int, Unit> {
    override fun invoke(url: String, grpKey: String, extra: Int) {
        grpKeyTemp.element = grpKey
    }
}
