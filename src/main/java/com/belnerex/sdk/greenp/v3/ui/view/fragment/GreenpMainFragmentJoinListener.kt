/*
 * Acts on the result of the join check for one ad item. onAccessible opens GreenpProductActivity
 * through the fragment's result launcher, passing the group code and the item.
 * onAccessibleMultiReward opens the given URL in an external viewer, or shows an error dialog when
 * no app can handle it. onBlock shows the block message and reloads the fragment's hot data. Both
 * accessible paths also report an impression through fragment.countImp when settingData is
 * present.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.content.Intent
import android.net.Uri
import com.belnerex.sdk.greenp.v3.model.entity.AdData
import com.belnerex.sdk.greenp.v3.model.entity.Identity
import com.belnerex.sdk.greenp.v3.model.entity.SettingData
import com.belnerex.sdk.greenp.v3.model.error.GreenpError
import com.belnerex.sdk.greenp.v3.model.util.GreenpArgument
import com.belnerex.sdk.greenp.v3.ui.view.activity.GreenpProductActivity
import com.belnerex.sdk.greenp.v3.ui.view.dialog.GreenpDialogType
import com.belnerex.sdk.greenp.v3.ui.view.dialog.GreenpMessgeDialog

internal class GreenpMainFragmentJoinListener(
    private val fragment: GreenpMainFragment,
    private val item: AdData,
    private val settingData: SettingData?,
    private val identity: Identity
) : GreenpProductActivity.OnJoinListener() {

    override fun onAccessible() {
        val intent = Intent(fragment.activity, GreenpProductActivity::class.java).apply {
            putExtra(GreenpArgument.ARG_GROUP_CODE.name, fragment.groupCode)
            putExtra(GreenpArgument.ARG_AD_DATA.name, item)
        }

        // Launch only when the result launcher has been initialized
        val launcher = try {
            fragment.productActivityResult
        } catch (e: UninitializedPropertyAccessException) {
            // A lateinit launcher that has not been assigned throws here. Mapping that to null
            // makes the launch below a silent skip, while the impression count still runs.
            null
        }
        launcher?.launch(intent)

        // 참여했을 때 Imp
        settingData?.let {
            fragment.countImp(identity, it.isImpressionCheck)
        }
    }

    override fun onAccessibleMultiReward(url: String) {
        // When the fragment is detached and has no context, nothing happens at all, not even the
        // impression count.
        fragment.context?.let {
            val urlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            if (urlIntent.resolveActivity(it.packageManager) != null) {
                fragment.startActivity(urlIntent)
            } else {
                settingData?.let { setting ->
                    val errorDialog = GreenpMessgeDialog.createTypeDialog(GreenpDialogType.ERROR, setting)
                    errorDialog.setMessage(GreenpError.NOT_FOUND_WEB_BROWSER.message)
                    errorDialog.show(fragment.childFragmentManager, "")
                }
            }

            settingData?.let { setting ->
                fragment.countImp(identity, setting.isImpressionCheck)
            }
        }
    }

    /**
     * The dialog takes its settings from the view model's wall data rather than from the
     * constructor's settingData, so it can appear even when settingData is null. The hot data
     * reload runs either way.
     */
    override fun onBlock(msg: String) {
        // Show message only if settings data is available
        fragment.wallViewModel.wallData.value?.let { setting ->
            val blockDialog = GreenpMessgeDialog.createTypeDialog(GreenpDialogType.INFO, setting)
            blockDialog.setMessage(msg)
            blockDialog.show(fragment.childFragmentManager, "")
        }

        fragment.getHotData(identity)
    }
}
