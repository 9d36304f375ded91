/*
 * Handles a tap on an ad row. It logs the tapped item, then asks GreenpProductActivity to check
 * whether the user has already joined that ad. The check receives a GreenpMainFragmentJoinListener
 * built from the same item, fragment, settings and identity, so the main fragment acts on the
 * outcome.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import com.belnerex.sdk.greenp.v3.model.entity.AdData
import com.belnerex.sdk.greenp.v3.model.entity.Identity
import com.belnerex.sdk.greenp.v3.model.entity.SettingData
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.ui.view.activity.GreenpProductActivity
import com.belnerex.sdk.greenp.v3.ui.view.adapter.GreenpAdAdapter

internal class GreenpMainFragmentItemClickListener(
    private val identity: Identity,
    private val fragment: GreenpMainFragment,
    private val settingData: SettingData?
) : GreenpAdAdapter.OnItemClickListener {
    override fun onItemClick(item: AdData) {
        GreenpLog.d("onItemClick : $item")
        GreenpProductActivity.setAlreadyJoinCheck(
            item, identity,
            GreenpMainFragmentJoinListener(fragment, item, settingData, identity)
        )
    }
}
