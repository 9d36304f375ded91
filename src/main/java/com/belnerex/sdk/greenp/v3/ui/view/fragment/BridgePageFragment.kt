/*
 * Shows the benefit page for one ad and runs its join flow from a single call-to-action button.
 * onCreateView builds the binding. When the group's wall settings and an AdData item are both
 * present, it calls initView to fill the views and initAction to attach the click handler. A click
 * requests a join URL through ReviewRepository and opens it in a browser. For install-type pages
 * the click also registers a PACKAGE_ADDED receiver, and a later click checks for a launch intent
 * and reports completion through DirectionRepository. Results go back to the host activity as a
 * RESULT_OK intent carrying actionId, and removing this fragment ends the activity because
 * onDestroyView finishes it.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider

import com.belnerex.sdk.greenp.v3.AdCallback
import com.belnerex.sdk.greenp.v3.AdData
import com.belnerex.sdk.greenp.v3.AdJoinParam
import com.belnerex.sdk.greenp.v3.ButtonStyle
import com.belnerex.sdk.greenp.v3.ColorHelper
import com.belnerex.sdk.greenp.v3.ColorPalette
import com.belnerex.sdk.greenp.v3.ConfirmListener
import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.BridgePageBinding
import com.belnerex.sdk.greenp.v3.GreenpCallbackAdapter
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.GroupInstance
import com.belnerex.sdk.greenp.v3.LogLevel
import com.belnerex.sdk.greenp.v3.RewardRequestParam
import com.belnerex.sdk.greenp.v3.ShapeStyle
import com.belnerex.sdk.greenp.v3.viewmodel.UAdViewModel
import com.belnerex.sdk.greenp.v3.SettingData
import com.belnerex.sdk.greenp.v3.ServiceLocator
import com.belnerex.sdk.greenp.v3.FragmentNavigator
import com.belnerex.sdk.greenp.v3.DragToDismissController
import com.belnerex.sdk.greenp.v3.PackageAddedReceiver
import com.belnerex.sdk.greenp.v3.ui.EdgeInsetsHelper
import com.belnerex.sdk.greenp.v3.ui.view.dialog.AlertDialogFragment
import com.belnerex.sdk.greenp.v3.model.repository.DirectionRepository
import com.belnerex.sdk.greenp.v3.model.repository.ReviewRepository
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import com.belnerex.sdk.greenp.v3.ui.view.fragment.ResourceIds

/**
 * 혜택받기 페이지
 * 광고 설치를 진행한다.
 */
class BridgePageFragment(): GreenpProductFragment() {
    // Bridge 페이지의 광고 설치 작업 Type을 구분
    private var isInstallType: Boolean = false
    /**
     * Assigned only in setPackageInstallReceiver, and read elsewhere only after an isInitialized
     * check, since a standard-type page never creates one.
     */
    private lateinit var receiver: PackageAddedReceiver
    /**
     * Tracks whether receiver is currently registered, so removePackageInstallReceiver unregisters
     * at most once per registration.
     */
    private var isReceiverRegistered: Boolean = false
    /**
     * Obtained from the activity's ViewModelProvider, so it is shared with other fragments of the
     * same activity rather than scoped to this fragment.
     */
    private lateinit var uAdViewModel: UAdViewModel

    /**
     * The CTA view, assigned in onCreateView and again in initView to the same binding view; it is
     * null until the view is created.
     */
    private var actionButton: TextView? = null

    /**
     * 광고 조인 실행
     * 이외에 필요한 작업들은 콜백으로 처리
     */
    private fun actionAdJoin(
        adidx: String,
        params: AdJoinParam,
        settingData: SettingData?,
        onSetReceiver: (() -> Unit)? = null
    ) {
        // On success the receiver hook runs before the URL opens, so the receiver is already
        // listening when the user reaches the install from the browser.
        ReviewRepository(client)
            .callReview(params, object : GreenpCallbackAdapter() {
                override fun onReviewSuccess(url: String) {
                    // Non-null only for install-type pages, because setBridgeAction passes
                    // onSetReceiver only when an onInstalled callback was given.
                    onSetReceiver?.invoke()
                    openUrlBrowser(
                        url = url,
                        onOpen = { actionId = adidx },
                        onFail = {
                            ErrorCode.NOT_FOUND_WEB_BROWSER.apply {
                                // Appends the URL to the error's message and feeds it into this
                                // callback object's own onFail, so a missing browser shows the
                                // same dialog as a server failure.
                                message += " : url => $url "
                            }.let(this::onFail)
                        }
                    )
                }

                override fun onFail(error: ErrorCode) {
                    GreenpLog.d("Ad Join failed greenp error code: ${error.code} / msg: ${error.message}")
                    // Without wall settings no dialog can be built, so the failure is only logged
                    // and the page stays open.
                    settingData?.let {
                        AlertDialogFragment.createTypeDialog(
                            type = LogLevel.ACTION,
                            settingData = it
                        ).run {
                            setMessage(error.message)
                            setActionHandleListener(object : ConfirmListener {
                                override fun onConfirm() {
                                    // Confirming the error still records adidx as actionId and
                                    // closes the activity with RESULT_OK, so the caller receives
                                    // the ad index under ARG_PRODUCT_RESULT_DATA even after a
                                    // failed join.
                                    actionId = adidx
                                    val intent = Intent().apply {
                                        putExtra("ARG_PRODUCT_RESULT_DATA", actionId)
                                    }
                                    requireActivity().apply {
                                        setResult(Activity.RESULT_OK, intent)
                                        finish()
                                    }
                                }
                            })
                            // Shown through childFragmentManager so the dialog is tied to this
                            // fragment.
                            show(this@BridgePageFragment.childFragmentManager, "")
                        }
                    }
                }

                override fun onError(throwable: Throwable) {
                    GreenpLog.e(throwable.stackTraceToString())
                }
            })
    }

    /**
     * 받기 액션 콜백 데이터 전달을 위한 fragment종료
     */
    internal fun backPressed() {
        // Removing the fragment triggers onDestroyView, which finishes the host activity; both the
        // close button and a drag release that reports false end here.
        requireActivity().supportFragmentManager.run {
            FragmentNavigator.removeFragment(this, this@BridgePageFragment)
        }
    }

    /**
     * 설치의 Activity성공여부를 자체적으로 체크하여 서버에 전달
     */
    private fun directionReward(
        adIdx: String,
        packageName: String,
        group: GroupInstance,
        onFail : () -> Unit
    ) {
        // A null launch intent means the package manager has no launchable entry for the package,
        // which is treated as not installed and sends control to onFail without calling the
        // server.
        val intent = context?.packageManager?.getLaunchIntentForPackage(packageName)

        if (intent == null) {
            onFail.invoke()
            return
        }

        // setRequired fills the request from the group's info, the same way AdJoinParam is filled
        // in setBridgeAction.
        RewardRequestParam(adIdx, packageName).apply {
            setRequired(group.groupInfo)
        }.also {
            DirectionRepository(ServiceLocator.greenpService).directionComplete(it, object : AdCallback {
                override fun onSuccess() {
                    // actionId is recorded before the dialog, so it is set even when no wall
                    // settings exist and no dialog appears.
                    actionId = adIdx
                    // A successful completion is shown with a fixed already-joined message;
                    // confirming returns actionId and finishes the activity.
                    group.greenpSetting?.wallData?.let { settingData ->
                        AlertDialogFragment.createTypeDialog(
                            type = LogLevel.ACTION,
                            settingData = settingData
                        ).run {
                            setMessage("이미 참여한 광고 입니다.")
                            setActionHandleListener(object : ConfirmListener {
                                override fun onConfirm() {
                                    val intent = Intent().apply {
                                        putExtra("ARG_PRODUCT_RESULT_DATA", actionId)
                                    }
                                    requireActivity().apply {
                                        setResult(Activity.RESULT_OK, intent)
                                        finish()
                                    }
                                }
                            })
                            show(this@BridgePageFragment.childFragmentManager, "")
                        }
                    }
                }

                override fun onFail(error: ErrorCode) {
                    GreenpLog.d("[code:${error.code}] ${error.message}")
                }

                override fun onError(throwable: Throwable) {
                    GreenpLog.e(throwable.stackTraceToString())
                }

            })
        }
    }

    // CTA버튼 액션 정리 함수
    internal fun initAction(adData: AdData, group: GroupInstance) {
        // The try covers attaching the listener; the click body itself runs later, when the button
        // is tapped.
        try {
            // A local captured by the click lambda, so each initAction call starts with a fresh
            // false flag and replaces the previous listener along with it.
            var isInstallByReceiver = false
            actionButton?.setOnClickListener {
                // Install-type pages take two taps. The first starts the join and arms the
                // receiver; once the receiver has reported an install, the next tap goes to
                // directionReward instead.
                if (isInstallType) {
                    // 패키지 설치 감지를 해야하는 타입
                    if (isInstallByReceiver) {
                        // If the package is not launchable, the flag is cleared, the receiver is
                        // unregistered and initAction reinstalls a fresh listener, so the next tap
                        // restarts the join flow.
                        directionReward(
                            adIdx = adData.adidx,
                            packageName = adData.packageName,
                            group = group,
                            onFail = {
                                isInstallByReceiver = false
                                removePackageInstallReceiver()
                                initAction(adData = adData, group = group)
                            }
                        )
                    } else {
                        // The trailing lambda becomes the receiver's onInstalled callback; it only
                        // flips the flag and reports nothing itself.
                        setIntallTypeBridgeAction(adData = adData, group = group){ isInstallByReceiver = true }
                    }
                } else {
                    // Standard pages rerun the join and browser launch on every tap, without a
                    // receiver.
                    setStandardBridgeAction(adData = adData, group = group)
                }
            }
        } catch (e: Exception) {
            GreenpLog.e("Bridge page error : ${e.message}")
        }
    }

    /**
     * 광고 상세 화면의 View 구성
     */
    private fun initView(data: AdData, settingData: SettingData, binding: BridgePageBinding) {
        val bottomView = binding.iconContainer
        val bottomText = bottomView.textView
        val bottomIcon = bottomView.iconView
        val closeBtn = binding.imageContainer.icon
        val leadIcon = binding.mainContainer.imageViewPrizeIcon
        val divider = binding.mainContainer.view
        val thumbnail = binding.mainContainer.imageViewPrizeThumb
        val leadCardView = binding.mainContainer.cardViewPrize

        val nestedBinding = binding.mainContainer.prizeRecycler.cardItemActionDetail
        val listTitle = nestedBinding.title
        val desc = nestedBinding.description
        val priceText = nestedBinding.pointText
        val ctaButton = nestedBinding.pointLayout
        val pointBottomIcon = nestedBinding.pointIcon

        val rightFrame = binding.rightContainer
        actionButton = binding.mainContainer.greenpTextViewPrizeTitle

        val titleText: TextView = binding.mainLabel

        requireActivity().let { act ->
            uAdViewModel = ViewModelProvider(act)[UAdViewModel::class.java]
            // The view is detached first because a View that still has a parent cannot be added to
            // another ViewGroup; addView would throw IllegalStateException when the same banner is
            // delivered again after the view is recreated.
            uAdViewModel.productBannerView.observe(viewLifecycleOwner) { view ->
                (view.parent as? ViewGroup)?.removeView(view)
                // Each emitted banner is centred in rightFrame at its own wrapped size.
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT  // 가로 및 세로 크기 변경 시 여기서 설정
                ).apply { gravity = Gravity.CENTER }.let { rightFrame.addView(view, it) }
            }
        }

        bottomText.let {
            val highlightText = settingData.title
            it.text = highlightText
            it.setTextColor(ColorPalette.gr4_text_main)
        }
        bottomIcon.apply {
            visibility = View.GONE
        }
        closeBtn.apply {
            setBackgroundTintList(ColorStateList.valueOf(ColorPalette.gr4_text_main))
            setOnClickListener {
                backPressed()
            }
        }
        // With a feed image, that image goes to the lead icon, the prize card is hidden and the
        // divider turns transparent. Otherwise the list image fills both the lead icon and the
        // thumbnail, the card is shown and the divider gets the blur colour.
        if (data.feedImageUrl.isNotEmpty()) {
            Glide.with(this)
                .load(data.feedImageUrl)
                .centerCrop()
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        leadCardView.visibility = View.GONE
                        leadIcon.setImageDrawable(resource)
                        divider.setBackgroundColor(Color.TRANSPARENT)
                    }
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        } else {
            Glide.with(this)
                .load(data.listImageUrl)
                .centerCrop()
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        leadIcon.setImageDrawable(resource)
                        divider.setBackgroundColor(ColorPalette.gr4_black_blur)
                        thumbnail.setImageDrawable(resource)
                        leadCardView.visibility = View.VISIBLE
                    }
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }

        // 이름
        val nameText = data.title
        listTitle.text = nameText

        // Only the CPA and SHOP categories get a subtitle; any other value, including an empty
        // one, clears the description.
        val subTitleText = when (data.cate) {
            "CPA" -> { data.subTitle }
            "SHOP" -> { data.priceForm }
            else -> { "" }
        }
        desc.text = subTitleText

        // 버튼 스타일
        val drawable = ButtonStyle(ColorPalette.gr4_accent_alpha_20)
            .getDrawable(ShapeStyle.FILLED_ROUNDED)

        priceText.apply {
            text = data.pointForm
            setTextColor(ColorPalette.gr4_text_main)
            // Passing the current typeface keeps its family and only requests the bold style.
            typeface = Typeface.create(typeface, Typeface.BOLD)
            // For turnType M the point text is wrapped in a per-step maximum phrase built from the
            // current text, so a pointForm of 100P ends up inside that sentence.
            if (data.turnType == "M") { text = "단계별 최대 $text 지급!" }
            setBackgroundColor(Color.TRANSPARENT)
        }

        ctaButton.apply {
            visibility = View.VISIBLE
            setBackground(drawable)
        }

        // 포인트 배열 하단 아이콘
        if (settingData.pointUrl.isNullOrEmpty()) {
            pointBottomIcon.visibility = View.GONE
        } else {
            pointBottomIcon.visibility = View.VISIBLE
            val context = pointBottomIcon.context
            Glide.with(context).load(settingData.pointUrl)
                .fitCenter()
                .into(object : CustomTarget<Drawable>(){
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        pointBottomIcon.setImageDrawable(resource)
                    }
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }

        // The adjusted accent colour becomes the button fill. The text colour is derived from it,
        // with white as the second colour when isDarkColor reports it dark and black otherwise.
        ColorPalette.adjustColorByWhiteOrBlack(
            targetColorString = ColorPalette.gr4_accent_main_string,
            replaceColorString = ColorPalette.gr4_text_main_string
        ).let { buttonColor ->
            ColorHelper.getMixColorDarkRatio(
                color = buttonColor,
                color2 = if (ColorHelper.isDarkColor(buttonColor)) Color.WHITE else Color.BLACK
            ).let { actionButton?.setTextColor(it) }

            // Posted so it runs after layout, when height is known; a corner radius of half the
            // height gives fully rounded ends, e.g. a height of 96 px gives a radius of 48.
            actionButton?.post {
                actionButton?.run {
                    val actionThumbWidth = height
                    GradientDrawable().apply {
                        cornerRadius = actionThumbWidth.toFloat() / 2
                        setColor(buttonColor)
                    }.let { background = it }
                }
            }
        }


        titleText.let {
            // The Kotlin literal "\\n" is a backslash followed by n, so escaped line breaks in the
            // progress text become real newlines, e.g. A\nB shows on two lines.
            val highlightText = data.progress.replace("\\n", "\n")
            it.text = highlightText
        }
    }

    /**
     * 설치 URL진행 페이지로 이동
     * 이동만 실행하고 실패시 에러 콜백을 구성
     */
    internal fun openUrlBrowser(url: String, onOpen: () -> Unit, onFail: () -> Unit){
        // NEW_TASK lets the browser start in its own task.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // resolveActivity returns null when no installed app handles the URL. In that case onFail
        // runs instead of onOpen, so actionId is set only after the browser has been started.
        intent.resolveActivity(requireActivity().packageManager)?.run {
            startActivity(intent)
            onOpen.invoke()
        } ?: run {
            onFail.invoke()
        }
    }

    internal fun removePackageInstallReceiver() {
        // Does nothing before any registration or after a previous unregister; if context is null
        // the flag stays true and a later call tries again.
        if (this::receiver.isInitialized && isReceiverRegistered) {
            context?.apply {
                unregisterReceiver(receiver)
                isReceiverRegistered = false
            }
        }
    }

    /**
     * 인터넷창을 통한 설치(런칭) 작업실행
     * 실패시 에러 콜백을 구성
     */
    private fun setBridgeAction(adData: AdData, group: GroupInstance, onInstalled: (() -> Unit)? = null) {
        // Builds the join parameters from the ad index and the group's app key. The receiver hook
        // is wrapped only when onInstalled is given, so the standard path passes null and
        // registers no receiver.
        actionAdJoin(
            adidx = adData.adidx,
            params = AdJoinParam(adData.adidx, group.groupInfo.appUniqKey).apply {
                setRequired(group.groupInfo)
            },
            settingData = group.greenpSetting?.wallData,
            onSetReceiver = onInstalled?.let { callback ->
                { setPackageInstallReceiver(
                    checkPackageName = adData.packageName,
                    onInstalled = callback
                ) }
            }
        )
    }

    /**
     * 패키지 설치 감지 타입 런칭
     */
    private fun setIntallTypeBridgeAction(
        adData: AdData,
        group: GroupInstance,
        onInstalled: (() -> Unit)?
    ) {
        setBridgeAction(
            adData = adData,
            group = group,
            onInstalled = onInstalled
        )
    }

    /**
     * 광고 패키지 설치 확인을 위한 Receiver 실행
     */
    private fun setPackageInstallReceiver(
        checkPackageName: String,
        onInstalled: () -> Unit
    ) {
        // Each call creates a new receiver and overwrites the field, and the listener forwards the
        // receiver's install signal to onInstalled.
        receiver = PackageAddedReceiver(checkPackageName).apply {
            setCheckListener(object : PackageAddedReceiver.InstalledListener {
                override fun onInstalled() {
                    onInstalled.invoke()
                }
            })
        }
        IntentFilter().apply {
            addAction("android.intent.action.PACKAGE_ADDED")
            // Package broadcasts carry a package: data URI, so the filter needs this scheme for
            // PACKAGE_ADDED intents to match.
            addDataScheme("package")
        }.let { intentFilter ->
            context?.let { ctx ->
                ctx.registerReceiver(receiver, intentFilter)
                // Set only when a context exists; with no context nothing is registered and the
                // flag stays false.
                isReceiverRegistered = true
            }
        }
    }

    // 런칭(standard) 타입 CTA
    private fun setStandardBridgeAction(adData: AdData, group: GroupInstance) {
        setBridgeAction(adData = adData, group = group)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // Missing arguments throw into the catch, which logs and removes this fragment, so
            // newInstance is the expected way to create it.
            arguments?.let {
                isInstallType = it.getBoolean("isInstallType")
            } ?: throw IllegalArgumentException("BridgePageFragment Install Type Data is Required...")
        } catch(e: Exception) {
            GreenpLog.d("BridgePageFragment onCreate Error!!")
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val feedViewBinding = BridgePageBinding.inflate(inflater, container, false)

        val root = feedViewBinding.root
        // DragToDismissController needs the root's real height as maxY, so it is created
        // immediately only if layout has already happened, and otherwise on the first layout pass.
        if (ViewCompat.isLaidOut(root) && !root.isLayoutRequested) {
            DragToDismissController(
                targetView = feedViewBinding.centerLayout,
                maxY = root.height.toFloat(),
                onReleased = { if (!it) backPressed() }
            )
        } else {
            root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removing the listener first keeps the controller from being created again on
                    // later layout changes.
                    view.removeOnLayoutChangeListener(this)
                    DragToDismissController(
                        targetView = feedViewBinding.centerLayout,
                        maxY = view.height.toFloat(),
                        onReleased = { if (!it) backPressed() }
                    )
                }
            })
        }

        feedViewBinding.centerLayout.backgroundTintList = ColorStateList.valueOf(ColorPalette.gr4_background)
        feedViewBinding.highlightLine.setBackgroundColor(ColorPalette.gr4_text_sub)
        EdgeInsetsHelper.checkInsetsBottomEdge(
            feedViewBinding.leftContainer,
            EdgeInsetsHelper.EdgeMode.PADDING,
            requireActivity()
        )
        actionButton = feedViewBinding.mainContainer.greenpTextViewPrizeTitle

        val group = GroupInstance.getInstanceByCode(groupCode)
        val settingData = group.greenpSetting?.wallData
        val item = itemData

        // The page needs both wall settings and an AdData item; otherwise the host activity is
        // finished and the unfilled root is still returned.
        if (settingData != null && item is AdData) {
            initView(
                data = item,
                settingData = settingData,
                binding = feedViewBinding
            )
            initAction(item, group)
        } else {
            requireActivity().finish()
        }
        return feedViewBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters any receiver still registered so it does not outlive the fragment.
        removePackageInstallReceiver()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Finishing here ties the activity's lifetime to this view, which is how backPressed
        // closes the whole page.
        requireActivity().finish()
    }

    companion object {
        fun newInstance(installType: Boolean, bundle: Bundle? = null): BridgePageFragment {
            return BridgePageFragment().apply {
                // A supplied bundle is used as the arguments directly and gets the flag written
                // into it; with no bundle, a new one holding only the flag is created.
                arguments = bundle?.apply {
                    putBoolean("isInstallType", installType)
                } ?: Bundle().apply { putBoolean("isInstallType", installType) }
            }
        }
    }
}
