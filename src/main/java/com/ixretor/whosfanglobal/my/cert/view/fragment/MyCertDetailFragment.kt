/*
 * Shows a QR certification's details in a full-screen bottom sheet dialog and lets the user share
 * it, optionally saving a screenshot first. The QR model comes from the fragment arguments and is
 * passed to MyCertDetailViewModel, which drives the UI through four flows collected while the view
 * is at least STARTED. When showShareFlow emits true, a save dialog appears. Its positive button
 * slides the buttons away, plays a capture animation, saves the root view as an image and then
 * requests a share link; its dismiss callback requests the link without saving. When the link
 * arrives on shareLinkFlow, this sheet closes and the system share chooser opens.
 */
package com.ixretor.whosfanglobal.my.cert.view.fragment

import dialog.AlertDialogBuilder
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import result.ApiResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.global.ViewModelFactory
import com.ixretor.whosfanglobal.api.apiv4.qrsync.QRCertModel
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.hats.view.activity.HATSBaseActivity
import com.ixretor.whosfanglobal.my.cert.vm.MyCertDetailViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.FrgMyCertDetailBinding
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * QR 인증 상세페이지
 */
@AndroidEntryPoint
class MyCertDetailFragment() : Hilt_MyCertDetailFragment(), AlertDialogFragment.AlertDialogListener {

    /**
     * Read lazily from the arguments written by newInstance under KEY_QR; it is null when the
     * caller passed a null model.
     */
    private val qrModel by lazy { arguments?.getParcelable<QRCertModel?>(KEY_QR) }

    /**
     * Scoped to this fragment and built through the application-backed ViewModelFactory.
     */
    val viewModel by viewModels<MyCertDetailViewModel> { ViewModelFactory(requireActivity().application) }

    /**
     * Assigned in onCreateView; because it is lateinit, any access before that throws.
     */
    private lateinit var binding: FrgMyCertDetailBinding

    companion object {
        private const val KEY_QR = "key_qr"

        /**
         * 새로운 인스턴스를 생성
         * @param qrCertModel QR 인증 모델
         */
        fun newInstance(qrCertModel: QRCertModel?): MyCertDetailFragment {
            val fragment = MyCertDetailFragment()
            val args = Bundle()
            // Stored as a Parcelable so the framework can restore it when it recreates the
            // fragment.
            args.putParcelable(KEY_QR, qrCertModel)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Bottom sheet configuration waits for the show callback, when the dialog's content
            // and its design_bottom_sheet container exist.
            setOnShowListener { onDialogShow(it) }
        }
    }

    /**
     * 화면을 캡쳐
     */
    private suspend fun capture() {
        // Timeline: a 400 ms pause, a 500 ms slide-in of the capture bars, a 300 ms overlay fade,
        // the bars sliding out, and a final 500 ms wait, which adds up to 1,700 ms of delays
        // before the caller continues.
        delay(400L)
        captureStart()
        delay(500L)
        fadeOutOverlay()
        delay(300L)
        captureFinish()
        delay(500L)
    }

    /**
     * 화면 캡쳐가 준비되었으면 화면 복구
     */
    private fun captureFinish() {
        // Reverses captureStart: the top bar slides up and the bottom bar slides down, each over
        // 200 ms, and both end GONE.
        val slideDown = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_down)
        slideDown.duration = 200
        val slideUp = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_up_top)
        slideUp.duration = 200
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            binding.viewCaptureTop.startAnimation(slideUp)
            binding.viewCaptureTop.visibility = View.GONE
            binding.viewCaptureBottom.startAnimation(slideDown)
            binding.viewCaptureBottom.visibility = View.GONE
        }
    }

    private fun captureStart() {
        // Top and bottom capture bars slide in over 500 ms, matching the 500 ms delay that follows
        // this call in capture.
        val slideDown = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_down_top)
        slideDown.duration = 500
        val slideUp = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_up)
        slideUp.duration = 500
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            binding.viewCaptureTop.startAnimation(slideDown)
            binding.viewCaptureTop.visibility = View.VISIBLE
            binding.viewCaptureBottom.startAnimation(slideUp)
            binding.viewCaptureBottom.visibility = View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 레이아웃 이후 시작될 수 있는 로직 걸기
        view.viewTreeObserver.addOnGlobalLayoutListener {
            onLayoutReady()
        }

        bindUserInfo()
        collectFlow()
    }

    /**
     * 계정 정보를 바인딩한다.
     */
    private fun bindUserInfo() {
        // Without an account user detail, nothing here runs: the greeting is not set and the view
        // model never receives the QR model through setData.
        V4AccountManager.accountDto?.userDetail?.let { it ->
            binding.tvCertComplete.text =
                Html.fromHtml(resources.getString(R.string.qr_cert_complete, it.nickname), Html.FROM_HTML_MODE_LEGACY)
            qrModel?.let { model ->
                viewModel.setData(model)
            }
        }
    }

    private fun showSaveDialog() {
        val builder = AlertDialogBuilder()
        builder.setMessage(R.string.qr_save_cert)
        builder.setNegativeBackground(R.drawable.fillout_radius_button_white)
        builder.setPositiveBackground(R.drawable.fillout_radius_button_fc5ba8)
        builder.setPositiveButton(R.string.qr_share_save)
        builder.setNegativeButton(R.string.qr_share_cancel)
        // This fragment implements AlertDialogListener, and its onPositiveClick and onDismissed
        // handle the user's choice.
        builder.build().show(childFragmentManager, "")
    }

    /**
     * Flow가 동작하기 시작함
     */
    private fun collectFlow() = viewLifecycleOwner.lifecycleScope.launch {
        // Each collector runs in its own child coroutine, so one suspended collect does not block
        // the others; repeatOnLifecycle cancels all four when the view drops below STARTED and
        // restarts them when it returns.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                viewModel.showShareFlow.collect { isLoading ->
                    if (isLoading) {
                        showSaveDialog()
                    } else {
                        // dismissDialog closes this fragment's own bottom sheet dialog, not the
                        // save dialog.
                        dismissDialog()
                    }
                }
            }

            launch {
                viewModel.shareLinkFlow.collect {
                    // The sheet closes and the progress indicator is hidden before the chooser
                    // starts from the hosting activity with the received link.
                    dismiss()
                    hideProgress()
                    CommonUtils.showShareChooser(requireActivity(), it)
                }
            }

            launch {
                // The progress indicator follows cancelState: true shows it and false hides it.
                viewModel.cancelState.collect {
                    if (it) {
                        showProgress()
                    } else {
                        hideProgress()
                    }
                }
            }

            launch {
                viewModel.resultFlow.collectLatest { result ->
                    if (result is ApiResult.Success || result is ApiResult.Loading) {
                        // do nothing
                    } else if (result is ApiResult.Error) {
                    }
                }
            }
        }
    }

    override fun onPositiveClick(dlg: Dialog, tag: String, bundle: Bundle?) {
        dlg.dismiss()
        // The slide distance is the combined height of the button row and the exchange button, so
        // 120 px plus 56 px gives a 176 px drop; fillAfter keeps the views at the end position.
        val height = binding.layoutButtons.height.toFloat() + binding.btnExchange.height
        val anim = TranslateAnimation(0f, 0f, 0f, height)
        anim.duration = 300
        anim.fillAfter = true

        // 버튼 영역을 내린 뒤 화면을 캡쳐해 이미지로 저장하고 공유
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // Joining makes the buttons start sliding away before the capture sequence begins.
            launch {
                binding.layoutButtons.setAnimation(anim)
                binding.layoutButtons.startAnimation(anim)
                binding.layoutButtons.visibility = View.GONE
                binding.btnExchange.setAnimation(anim)
                binding.btnExchange.startAnimation(anim)
                binding.btnExchange.visibility = View.GONE
            }.join()

            // The capture animations run on Main. The root view is saved under a name built from
            // the current milliseconds only after they finish, and the share request follows on
            // IO.
            launch {
                capture()
                withContext(Dispatchers.IO) {
                    CommonUtils.saveViewAsImage(binding.root, System.currentTimeMillis().toString(), requireContext())
                    shareQr()
                }
            }.join()
        }
    }

    override fun onDismissed(dlg: Dialog, tag: String) {
        dlg.dismiss()
        // This path skips the slide, the capture and the image save, and goes straight to
        // requesting the share link.
        shareQr()
    }

    /**
     * QR을 공유한다.
     */
    private fun shareQr() {
        // The progress shown here stays visible until shareLinkFlow emits and hideProgress runs.
        showProgress()
        val destUrl = "https://webview.example/vote/detail/" + qrModel?.voteId + "?lang=" + Locale.getDefault().language.uppercase()
        val shareUrl = "whosfanglobal://open?url=" + destUrl
        viewModel.getCertShareLink(qrModel?.certIdx.toString(), qrModel?.certKey!!, shareUrl, destUrl, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.frg_my_cert_detail, container, false)
        // Layout expressions bound to the view model follow the view lifecycle rather than the
        // fragment's.
        binding.setViewModel(viewModel)
        binding.setLifecycleOwner(viewLifecycleOwner)

        // Opens HATSBaseActivity with the value 1 and the model's hatsId, passed as they stand.
        viewModel.setOnClickExchange {
            startActivity(
                HATSBaseActivity.createIntent(requireContext(), 1, qrModel?.hatsId)
            )
        }

        // Without a hatsId, the exchange button is hidden.
        if (qrModel?.hatsId == null) {
            binding.btnExchange.visibility = View.GONE
        }
        return binding.root
    }

    /**
     * 스크린 높이를 반환
     */
    private fun getScreenHeight(): Int {
        val displayMetrics = DisplayMetrics()
        // Returns the display height in pixels, which configureBottomSheet uses as the sheet
        // height.
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    /**
     * 다이얼로그가 화면에 보이기 시작
     */
    private fun onDialogShow(dlg: DialogInterface) {
        // Throws ClassCastException if the dialog from onCreateDialog is not a BottomSheetDialog.
        configureBottomSheet(dlg as BottomSheetDialog)
    }

    /**
     * 프래그먼트의 레이아웃이 변경됨
     */
    private fun onLayoutReady() {
        expandBottomSheet()
    }

    /**
     * BottomSheet를 확장
     */
    private fun expandBottomSheet() {
        // This is the inner layoutBottomSheet inside the content, not the dialog's own sheet
        // configured in configureBottomSheet.
        val behavior = BottomSheetBehavior.from(binding.layoutBottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.peekHeight = 0
    }

    /**
     * BottomSheet를 설정
     */
    private fun configureBottomSheet(dialog: BottomSheetDialog) {
        val bottomSheet =
            dialog.findViewById<View>(R.id.design_bottom_sheet)!!.apply {
                setBackgroundColor(Color.TRANSPARENT)
            }
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams
        val screenHeight = getScreenHeight()
        // The sheet is sized to the full screen height, and skipCollapsed makes a downward drag
        // from expanded skip the collapsed state.
        layoutParams?.height = screenHeight
        behavior.skipCollapsed = true
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * ProgressIndicator 표시
     */
    private fun showProgress() {
        // Posted to Main on the view lifecycle scope, so callers running on IO, such as shareQr
        // after saving, can use it; nothing happens once the view lifecycle is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            binding.layoutProgress.progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * ProgressIndicator 숨기기
     */
    private fun hideProgress() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            binding.layoutProgress.progressBar.visibility = View.GONE
        }
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    private fun fadeOutOverlay() {
        // The overlay appears at full opacity, fades to zero over 300 ms and becomes GONE when the
        // fade ends, giving a flash that matches the 300 ms delay in capture.
        binding.viewOverlay.visibility = View.VISIBLE
        val fadeOut = AlphaAnimation(1f, 0f)
        fadeOut.duration = 300
        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                binding.viewOverlay.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        binding.viewOverlay.startAnimation(fadeOut)
    }
}
