/*
 * A recommender-code screen that sends the typed code to RecommendViewModel and reacts to the
 * result flow. The OK button and a LoginEvent both call submitRecommenderCode, which shows
 * progress, stores the code in recommenderCode and calls recommend. collectFlows then routes each
 * result either to proceedWithCode or to showMessage, and both hide the progress again.
 * recommenderCode is the state shared between the request and the reply, so it must be set before
 * recommend is called.
 */
package com.ixretor.whosfanglobal.login

import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import butterknife.OnClick
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.base.BaseFragment
import com.ixretor.whosfanglobal.common.ScreenBinder
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.util.DateFormatUtils
import com.ixretor.whosfanglobal.common.util.StringUtils
import com.ixretor.whosfanglobal.common.util.appendColored
import com.ixretor.whosfanglobal.common.util.formatNumber
import com.ixretor.whosfanglobal.common.util.getColoredSpan
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.login.vm.RecommendViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentRecommenderBinding
import dialog.AlertDialogBuilder
import event.LoginEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import result.ApiResult

@AndroidEntryPoint
class RecommenderFragment : BaseFragment<FragmentRecommenderBinding>(R.layout.frg_rcmd), ScreenBinder {

    private val viewModel: RecommendViewModel by viewModels()
    /**
     * Code last sent for checking; a success result applies this value, not whatever the field
     * holds by then.
     */
    private var recommenderCode: String? = null

    companion object {
        fun newInstance(): RecommenderFragment = RecommenderFragment()
    }

    override fun FragmentRecommenderBinding.onBindingInflated() {
        binding.setFragment(this@RecommenderFragment)
        // Registered once the binding exists and unregistered in onDestroyView. A LoginEvent submits
        // whatever code is in the field, just as the OK button does.
        EventBus.getDefault().register(this@RecommenderFragment)
        // Rebuilt on every binding inflation, so recreated views get the coloured descriptions
        // again.
        setupDescriptions()
    }

    override fun FragmentRecommenderBinding.onViewBound() {
        // Collection starts only once the view is bound, because the handlers touch binding views.
        collectFlows()
    }

    override fun bindToolbar(toolbar: WFToolbar?) {
        toolbar!!.visibility = View.GONE
    }

    override fun onDestroyView() {
        // Unregistered before super, to pair with the register in onBindingInflated; otherwise a
        // LoginEvent could reach a fragment whose view is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe
    fun onEvent(e: LoginEvent?) {
        submitRecommenderCode()
    }

    @OnClick
    fun onOkClick() {
        submitRecommenderCode()
    }

    fun hideKeyboard() {
        CommonUtils.finishFragmentActivity(this)
    }

    private fun collectFlows() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts on return, so
            // no result is handled while the view is not visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.results.collect { results ->
                        if (results is ApiResult.Success) {
                            // 100: code accepted, 201: code already used
                            when (results.data?.toIntOrNull()) {
                                // Null data or a non-numeric body, e.g. "abc", gives null from
                                // toIntOrNull and shows the generic failure.
                                null -> {
                                    showMessage(R.string.msg_failed)
                                }
                                100 -> {
                                    recommenderCode?.let { proceedWithCode(it) }
                                }
                                201 -> {
                                    showMessage(R.string.msg_recommender_code_used)
                                }
                                else -> {
                                    // Any other number, e.g. 300, is treated as an invalid code.
                                    showMessage(R.string.msg_recommeder_code_invalid)
                                }
                            }
                        } else {
                            // Any non-Success ApiResult shows the generic failure, the same as
                            // null data.
                            showMessage(R.string.msg_failed)
                        }
                    }
                }
            }
        }
    }

    /**
     * Disables the field and button so the accepted code can't be resent, records it on userDetail
     * and shows a dialog with the "200" credit text coloured. Without userDetail, only the
     * progress is hidden and the inputs are disabled.
     */
    private fun proceedWithCode(code: String) {
        CommonUtils.hideFragmentProgress(this@RecommenderFragment)

        binding.edtRecommenderCode.isEnabled = false
        binding.btnOk.isEnabled = false

        V4AccountManager.accountDto?.userDetail?.let { userDetail ->
            userDetail.targetRecommenderCode = code
            val color = ResourcesCompat.getColor(resources, R.color.point_darker, null)
            val str = getString(R.string.n_credit, "200")
            val message = getString(R.string.msg_recommend_credit, str)
            // Shown through childFragmentManager, unlike showAlertDialog, which adds its dialog to
            // the activity's manager.
            AlertDialogBuilder().setMessage(
                StringUtils.getColoredSpan(message, str, color)
            ).setPositiveButton(R.string.ok).setNegativeButton(0).build().show(
                childFragmentManager,
                "dlg_alert"
            )
        }
    }

    private fun showMessage(messageResId: Int) {
        CommonUtils.hideFragmentProgress(this@RecommenderFragment)

        // A zero id only hides the progress and shows no dialog.
        if (messageResId != 0) {
            showAlertDialog(messageResId)
        }
    }

    private fun submitRecommenderCode() {
        val code = binding.edtRecommenderCode.text.toString()
        // An empty field returns before progress is shown, so no spinner is left waiting for a
        // reply.
        if (StringUtils.isEmpty(code)) {
            return
        }
        if (V4AccountManager.accountDto?.userDetail != null) {
            V4AccountManager.verifyRecommenderCode(code)
        }
    }

    /**
     * As an extension on V4AccountManager, accountDto resolves to the manager's account, and the
     * null check is repeated here for any other caller.
     */
    private fun V4AccountManager.verifyRecommenderCode(code: String) {
        if (accountDto?.userDetail == null) return

        CommonUtils.showFragmentProgress(this@RecommenderFragment)
        recommenderCode = code
        viewModel.recommend(code)
    }

    private fun setupDescriptions() {
        // Both descriptions use the same colour; the first formats 300 through formatNumber, while
        // the second passes "200" as literal text.
        val color = ResourcesCompat.getColor(resources, R.color.yellow, null)

        SpannableStringBuilder(getString(R.string.join_credit_desc)).apply {
            val credit = getString(R.string.n_credit, DateFormatUtils.formatNumber(300L))
            StringUtils.appendColored(this, credit, color)
            append(getString(R.string.join_credit_desc_2))
            binding.txtCreditDesc.text = this
        }

        SpannableStringBuilder(getString(R.string.join_recommender_desc)).apply {
            val credit = getString(R.string.n_credit, "200")
            StringUtils.appendColored(this, credit, color)
            append(getString(R.string.join_recommender_desc_2))
            binding.txtRecommenderDesc.text = this
        }
    }

    private fun showAlertDialog(messageResId: Int) {
        val dialog = AlertDialogBuilder().setMessage(messageResId).setPositiveButton(R.string.ok).build()
        // commitAllowingStateLoss lets a late result add its dialog even after the activity's
        // state is saved, at the cost that the dialog may not be restored.
        activity?.supportFragmentManager?.beginTransaction()?.add(dialog, "dlg_alert")
            ?.commitAllowingStateLoss()
    }
}
