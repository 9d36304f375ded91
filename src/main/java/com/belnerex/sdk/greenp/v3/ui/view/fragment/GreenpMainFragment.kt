/*
 * Runs an offerwall screen for one group code. onCreate looks up the GroupInstance and creates the
 * view models. onCreateView then wires, in order, the catch mini-game, the settings visuals, the
 * toolbar, the category tabs, the event cards and finally the ad list, which first waits for
 * privacy consent. Data moves from repository callbacks into fetch calls on view models, and their
 * LiveData, observed on viewLifecycleOwner, drives the views. Inner listener classes share Ref
 * holders, so callbacks registered at different times read and write the same flags, queues and
 * selections. Any view model may be missing, because initialization can stop early, so nearly
 * every use checks isInitialized first.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import com.belnerex.sdk.greenp.v3.LogLevel
import com.belnerex.sdk.greenp.v3.FrequencyLimiter
import com.belnerex.sdk.greenp.v3.ui.EdgeInsetsHelper
import com.belnerex.sdk.greenp.v3.ui.view.dialog.AlertDialogFragment
import com.belnerex.sdk.greenp.v3.ui.view.dialog.WebDialogFragment
import com.belnerex.sdk.greenp.v3.viewmodel.TimerViewModel
import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.GreenpCallbackAdapter
import com.belnerex.sdk.greenp.v3.SlideViewModel
import com.ixretor.whosfanglobal.R
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.belnerex.sdk.greenp.v3.AdCallback
import com.belnerex.sdk.greenp.v3.AdData
import com.belnerex.sdk.greenp.v3.AdListParam
import com.belnerex.sdk.greenp.v3.AdListViewModel
import com.belnerex.sdk.greenp.v3.AdListViewModelFactory
import com.belnerex.sdk.greenp.v3.AdViewType
import com.belnerex.sdk.greenp.v3.AttendanceStatus
import com.belnerex.sdk.greenp.v3.ColorHelper
import com.belnerex.sdk.greenp.v3.ColorPalette
import com.belnerex.sdk.greenp.v3.ConfirmListener
import com.belnerex.sdk.greenp.v3.DimenConverter
import com.belnerex.sdk.greenp.v3.EditCallback
import com.belnerex.sdk.greenp.v3.EnableListener
import com.belnerex.sdk.greenp.v3.EtcInfoRegistParam
import com.belnerex.sdk.greenp.v3.EventParam
import com.belnerex.sdk.greenp.v3.EventViewModelFactory
import com.belnerex.sdk.greenp.v3.FragmentMainBinding
import com.belnerex.sdk.greenp.v3.FragmentNavigator
import com.belnerex.sdk.greenp.v3.GreenPEvent
import com.belnerex.sdk.greenp.v3.GreenpConfig
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.GreenpOverlayHost
import com.belnerex.sdk.greenp.v3.ServiceLocator
import com.belnerex.sdk.greenp.v3.GreenpViewModel
import com.belnerex.sdk.greenp.v3.GroupInstance
import com.belnerex.sdk.greenp.v3.Identity
import com.belnerex.sdk.greenp.v3.LoadingBar
import com.belnerex.sdk.greenp.v3.ManifestChecker
import com.belnerex.sdk.greenp.v3.MenuStatus
import com.belnerex.sdk.greenp.v3.MenuViewModel
import com.belnerex.sdk.greenp.v3.OfferwallBuilder
import com.belnerex.sdk.greenp.v3.PreferenceStore
import com.belnerex.sdk.greenp.v3.RequestParams
import com.belnerex.sdk.greenp.v3.Result
import com.belnerex.sdk.greenp.v3.RollingAdParam
import com.belnerex.sdk.greenp.v3.ScoreConstants
import com.belnerex.sdk.greenp.v3.SelectListener
import com.belnerex.sdk.greenp.v3.SettingData
import com.belnerex.sdk.greenp.v3.SettingParam
import com.belnerex.sdk.greenp.v3.SettingViewModelFactory
import com.belnerex.sdk.greenp.v3.SlideAdData
import com.belnerex.sdk.greenp.v3.SortData
import com.belnerex.sdk.greenp.v3.SortListAdapter
import com.belnerex.sdk.greenp.v3.SubCategoryData
import com.belnerex.sdk.greenp.v3.TextItemBinding
import com.belnerex.sdk.greenp.v3.UAdPreferences
import com.belnerex.sdk.greenp.v3.VerifyStatus
import com.belnerex.sdk.greenp.v3.WallLayoutBinding
import com.belnerex.sdk.greenp.v3.model.CatchCounter
import com.belnerex.sdk.greenp.v3.model.entity.SortType
import com.belnerex.sdk.greenp.v3.model.repository.AdRepository
import com.belnerex.sdk.greenp.v3.model.repository.ImpressionRepository
import com.belnerex.sdk.greenp.v3.model.repository.ProfileRepository
import com.belnerex.sdk.greenp.v3.model.repository.RollingAdRepository
import com.belnerex.sdk.greenp.v3.model.repository.SettingRepository
import com.belnerex.sdk.greenp.v3.uad.UAdPreLoadData
import com.belnerex.sdk.greenp.v3.uad.UAdRewardManager
import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView
import com.belnerex.sdk.greenp.v3.ui.view.activity.GreenpProductActivity
import com.belnerex.sdk.greenp.v3.ui.view.adapter.AdListAdapter
import com.belnerex.sdk.greenp.v3.viewmodel.EventViewModel
import com.belnerex.sdk.greenp.v3.viewmodel.GreenpScoreViewModel
import com.belnerex.sdk.greenp.v3.viewmodel.JoinListCompareViewModel
import com.belnerex.sdk.greenp.v3.viewmodel.UAdViewModel
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import java.util.LinkedHashSet
import java.util.concurrent.LinkedBlockingQueue
import kotlin.jvm.internal.Ref
import kotlin.random.Random

/**
 * The fragment is its own GreenpOverlayHost and LoadingBar. The overridden view properties below
 * are the state those interfaces expose, and the fragment calls their helpers against its own
 * layout: setupOverlayRewardComplete, temporarilyShowOverlay, loadingBarAttachTo, showLoadingBar,
 * hideLoadingBar and destroyLoadingBar. The other members either hold view models created during
 * onCreate or are small listener classes that capture shared Ref holders.
 */
class GreenpMainFragment : Fragment() , GreenpOverlayHost , LoadingBar{

    /**
     * Read from ARG_IS_ACTIVITY_START. When true, the fragment fills an activity window, so it
     * applies edge insets, recolors the status bar and restores it in onDestroyView. It also
     * finishes the host activity when no group can be resolved in onCreate.
     */
    private var activityFlag = false

    /**
     * These view models are created in initializeViewModels during onCreate. The exceptions are
     * adListViewModel, which callAdList or getAdData creates, and the ad models built in
     * setInitToUAdData. initializeViewModels can return before assigning anything, so callers test
     * isInitialized instead of assuming these are set.
     */
    lateinit var adJoinDifferCheckViewModel: JoinListCompareViewModel
    lateinit var adListViewModel: AdListViewModel
    lateinit var catchViewModel: GreenpScoreViewModel
    private lateinit var eventSliderHandler: Handler
    private lateinit var eventSliderRunnable: Runnable
    private lateinit var eventViewModel: EventViewModel
    /**
     * Created in attachSplashView with the group code and a limit of 1. isCount decides whether
     * the preloaded splash banner may be shown, and reduceCount is called once the splash timer
     * reports that it has finished.
     */
    private lateinit var frequencyHandler: FrequencyLimiter

    override var greenpCatchRewardCompleteBinding: TextItemBinding? = null

    var groupCode: String? = null

    /**
     * Set when an event card opens the product activity or an external URL while the loading bar
     * is showing. onResume clears it and hides the bar when the user comes back.
     */
    private var isEventActionPagenation = false

    override var loadingIndicatorContainer: FrameLayout? = null
    override var loadingProgressBar: ProgressBar? = null

    lateinit var menuChangedModel: MenuViewModel
    /**
     * Built by initSplashTimer around the current binding. onResume reuses it to restart the
     * countdown, and onDestroyView replaces it with a no-op lambda.
     */
    private lateinit var onCountDownHandler: (String) -> Unit
    /**
     * Registered in onCreate through getRegistActivityResult, because activity result launchers
     * must be registered before the fragment is started. Ad clicks and in-app landing events
     * launch it, and an accepted result is pushed into adJoinCompleteLiveData.
     */
    lateinit var productActivityResult: ActivityResultLauncher<Intent>
    private var savedStatusBarColor = 0
    private lateinit var sliderAdViewModel: SlideViewModel
    private lateinit var splashTimerViewModel: TimerViewModel
    internal lateinit var uAdViewModel: UAdViewModel
    lateinit var wallViewModel: GreenpViewModel

    /**
     * The word of the last successful search. getHotData sends it with refresh requests. A menu
     * change, leaving search mode or finishing a search resets it to empty.
     */
    var keyword: String = ""

    // 상품 화면에서 돌아온 참여 결과, 값이 들어오면 광고 목록을 다시 불러온다
    private val adJoinCompleteLiveData = MutableLiveData<String>()
    /**
     * Delay in milliseconds before each automatic event slide step, used by startAutoEventSlide.
     */
    private val eventSliderInterval = 1800L

    // true 인 동안에는 터치로 점수를 올리지 않는다
    private var isPaddingTime = true

    /**
     * Stays true unless onCreate throws. When it is false, onCreateView skips all setup and
     * returns the bare inflated layout.
     */
    private var isInitView = true

    companion object {
        /**
         * The optional bundle should carry ARG_GROUP_CODE and ARG_IS_ACTIVITY_START, the two keys
         * onCreate reads. With no bundle, groupCode stays null and onCreate finds no group.
         */
        fun newInstance(args: Bundle? = null) : GreenpMainFragment {
            val fragment: GreenpMainFragment = GreenpMainFragment()
            args?.let { fragment.arguments = it }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            arguments?.let {
                this.activityFlag = it.getBoolean("ARG_IS_ACTIVITY_START")
                this.groupCode = it.getString("ARG_GROUP_CODE")
            }
            // apply is inline, so this return leaves onCreate itself. The launcher registration
            // and view model setup run only for a known code, and the finish call below is reached
            // only when the code is null or unknown.
            groupCode?.let { code ->
                GroupInstance.getInstanceByCode(code)?.apply {
                    productActivityResult = this@GreenpMainFragment.getRegistActivityResult()
                    initializeViewModels(this)
                    return
                }
            }
            // A missing or unknown group leaves nothing to show, so an activity-hosted screen
            // closes. When embedded, the fragment stays up, but onCreateView finds no group and
            // wires nothing.
            if(activityFlag) requireActivity().finish()
        } catch (e:Exception) {
            GreenpLog.d("GreenpMainFragment onCreate Error : "+e.message)
            // An exception while reading arguments or building view models marks the view as
            // unusable, and onCreateView then only logs an error.
            isInitView = false
            if(activityFlag) requireActivity().finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentMainBinding = FragmentMainBinding.inflate(LayoutInflater.from(context), container, false)
        // Insets are handled only when the fragment fills an activity. The toolbar container takes
        // the top inset as a margin, and the terms view handles the bottom edge.
        if(activityFlag) {
            EdgeInsetsHelper.checkInsetsTopEdge(binding.gMainToolbarContainer, EdgeInsetsHelper.EdgeMode.MARGIN)
            EdgeInsetsHelper.checkInsetsBottomEdge(binding.includeSubWall.gSdkTerm)
        }
        if(isInitView) {
            // group 객체 검색
            val group: GroupInstance? = this.groupCode?.let { GroupInstance.getInstanceByCode(it) }
            if(group != null) {
                val info = group.groupInfo
                val pendingUadData = group.uAdPreLoad
                val itemClickListener =
                    this@GreenpMainFragment.getItemClickListener(
                        info,
                        group.greenpSetting?.wallData
                    )
                // The order matters. catchGreenP needs the score and join-compare view models from
                // onCreate. initAll creates the uAd and slider models when wall data is already
                // cached. startWall comes last because setupAdsList only observes models that
                // already exist.
                this@GreenpMainFragment.catchGreenP(
                    binding,
                    group.groupInfo.appCode,
                    group.groupInfo,
                    group.greenpSetting?.wallData
                )
                this@GreenpMainFragment.initAll(group, info, binding)
                this@GreenpMainFragment.startWall(binding, info, pendingUadData, itemClickListener)

                val uadCode: String? = group.greenpSetting?.wallData?.uadCode
                // Only a non-null, non-empty uadCode leads to the application id check, and the
                // check itself runs only in uAd debug mode.
                this@GreenpMainFragment.checkGoogleAppId(uadCode)

                // Attached after all other views are set up, so the loading indicator container is
                // added to the finished root.
                loadingBarAttachTo(binding.root)
            }
        } else {
            GreenpLog.e("GreenpMainFragment onCreateView Failed!!")
        }
        return binding.root
    }

    override fun onDestroyView() {
        // The loading bar is torn down while the view still exists, before super.onDestroyView
        // runs.
        destroyLoadingBar()
        super.onDestroyView()
        if(activityFlag){
            // Puts back savedStatusBarColor, undoing the background color that
            // setInitToSettingData applied to the activity window.
            requireActivity().window.statusBarColor = savedStatusBarColor
        }
        adJoinCompleteLiveData.removeObservers(viewLifecycleOwner)
        if(::onCountDownHandler.isInitialized) onCountDownHandler = {}
    }

    override fun onDestroy() {
        super.onDestroy()
        // eventViewModel exists only if initializeViewModels got past its appCode and userId
        // checks.
        if (::eventViewModel.isInitialized) eventViewModel.onDestroy()
    }

    /**
     * Shows the preloaded splash banner at most as often as the FrequencyLimiter allows. If
     * isCount is true and a banner was preloaded, the banner is centered inside infoRow and the
     * 3-second countdown starts. If isCount is true but there is no banner, the badge frame is
     * hidden. If isCount is false, the frame keeps its inflated visibility. A null context skips
     * everything.
     */
    private fun attachSplashView(binding: FragmentMainBinding, groupCode: String, pendingUadData: UAdPreLoadData?){
        context?.let {
            frequencyHandler = FrequencyLimiter(it, groupCode, 1)
            if(frequencyHandler.isCount()){
                pendingUadData?.splashBanner?.let { nativead ->
                    binding.badgeFrame.visibility = View.VISIBLE
                    // A View can have only one parent, and addView throws IllegalStateException
                    // when it already has one. So the banner is first removed from wherever an
                    // earlier screen attached it.
                    nativead.parent?.let { parent -> (parent as ViewGroup).removeView(nativead) }
                    val layoutParamsRelative = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutParamsRelative.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                    nativead.layoutParams = layoutParamsRelative
                    binding.infoRow.addView(nativead)
                    // The timer starts only after the banner is in place. The return skips the
                    // line below that would hide the frame again.
                    initSplashTimer(binding)
                    return
                }
                binding.badgeFrame.visibility = View.GONE
            }
        }
    }

    /**
     * Starts a 3000 ms splash countdown whose text goes to GreenpMainFragmentSplashTextUpdater.
     * When isTimerFinished turns true, the limiter count is reduced once and the banner frame is
     * hidden.
     */
    private fun initSplashTimer(binding: FragmentMainBinding) {
        this@GreenpMainFragment.onCountDownHandler = GreenpMainFragmentSplashTextUpdater(binding)
        val timer: Long = 3000L
        this@GreenpMainFragment.setSplashTimer(
            timer,
            this@GreenpMainFragment.onCountDownHandler
        )
        if (::splashTimerViewModel.isInitialized) {
            splashTimerViewModel.isTimerFinished.observe(viewLifecycleOwner){ isFinish ->
                if(isFinish){
                    if (::frequencyHandler.isInitialized) frequencyHandler.reduceCount()
                    binding.badgeFrame.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Each remaining-time value is formatted into the g_s_uad_splash string through
     * CountDownTextFormatter before it reaches onCountDown. Without splashTimerViewModel (no
     * uadCode), nothing is observed or started.
     */
    private fun setSplashTimer(time: Long, onCountDown: (String) -> Unit) {
        val splashText = getString(R.string.g_s_uad_splash)
        if (::splashTimerViewModel.isInitialized) {
            splashTimerViewModel.remainingTime.observe(viewLifecycleOwner, CountDownTextFormatter(onCountDown, splashText))
            splashTimerViewModel.startTimer(time)
        }
    }

    /**
     * Decides whether the ad list may load. A stored PRIVACY_CONSENT flag goes straight to
     * callAdList. Otherwise the method needs wall settings: it waits for them if absent, then
     * shows a consent dialog when isPrivacyConsentView is set. Agreeing loads the list and
     * refusing finishes the host activity.
     */
    private fun startWall(
        binding: FragmentMainBinding,
        info: Identity,
        pendingUadData: UAdPreLoadData?,
        itemClickListener: AdListAdapter.ItemClickListener
    ){
        // groupCode is non-null here because onCreateView calls startWall only after
        // getInstanceByCode found a group for it. A null context counts as no consent.
        val privacyConsentFlag: Boolean = context?.let { c ->
            PreferenceStore(c, groupCode!!).getBoolean(
                PreferenceStore.PRIVACY_CONSENT
            )
        } ?: false
        if(privacyConsentFlag.not()) {
            // Without consent and without wallViewModel (initializeViewModels returned early),
            // nothing is loaded.
            if (!::wallViewModel.isInitialized) return
            val wallData = wallViewModel.wallData.value
            if (wallData == null) {
                // Settings were not preloaded, so the decision waits for the first wall data.
                wallViewModel.wallData.observe(viewLifecycleOwner, object : Observer<SettingData> {
                    override fun onChanged(value: SettingData) {
                        wallViewModel.wallData.removeObserver(this)
                        startWall(binding, info, pendingUadData, itemClickListener)
                    }
                })
                return
            }
            if (wallData.isPrivacyConsentView) {
                var privacyConsentContent: String = wallData.privacyConsentText
                // An empty consent text from the server falls back to the bundled
                // g_s_dialog_privacy_consent string.
                if (privacyConsentContent.isEmpty()) {
                    privacyConsentContent = getString(R.string.g_s_dialog_privacy_consent)
                }
                // A two-button consent dialog, with the title and button labels in Korean.
                // onConfirm reports through isCanceled which button was pressed.
                AlertDialogFragment.createMultiDialog(
                    "개인정보 수집 동의",
                    "거부",
                    "동의",
                    privacyConsentContent,
                    wallData,
                    object : ConfirmListener {
                        override fun onConfirm(isCanceled: Boolean) {
                            if (isCanceled) {
                                // Refusing closes the host activity. Consent is not stored, so the
                                // dialog appears again on the next start.
                                requireActivity().finish()
                                return
                            }
                            callAdList(binding, groupCode!!, info, pendingUadData, itemClickListener)
                        }
                    }).show(childFragmentManager, "")

                return
            }
        }
        // Reached when consent was given before or the settings do not ask for it. callAdList
        // stores consent as true, so later starts come straight here.
        callAdList(binding, groupCode!!, info, pendingUadData, itemClickListener)
    }

    /**
     * Pauses the splash countdown and the event slider, and blocks catch scoring until onResume
     * lifts the block again after its delay.
     */
    override fun onPause() {
        super.onPause()
        if (::splashTimerViewModel.isInitialized) splashTimerViewModel.stopTimer()
        if(::eventSliderHandler.isInitialized && ::eventSliderRunnable.isInitialized){
            stopAutoEventSlide()
        }
        isPaddingTime = true
    }
    override fun onResume() {
        super.onResume()

        // The loading bar shown when an event card launched something is hidden once the user
        // returns.
        if(isEventActionPagenation){
            isEventActionPagenation = false
            hideLoadingBar()
        }
        if (::splashTimerViewModel.isInitialized) {
            // The formatter treats remainingTime as seconds, so it is multiplied back to
            // milliseconds. For example, 2 seconds left restarts the timer with 2000. The restart
            // happens only if the countdown ran before.
            val millisUntilFinished: Long? = splashTimerViewModel.remainingTime.value
            if (millisUntilFinished != null && ::onCountDownHandler.isInitialized) {
                setSplashTimer(
                    millisUntilFinished * 1000,
                    onCountDownHandler
                )
            }
        }
        if(::eventSliderHandler.isInitialized && ::eventSliderRunnable.isInitialized) {
            startAutoEventSlide()
        }
        // Touches on the list and catch box do not score for 5 seconds after every resume. onPause
        // does not cancel this post.
        Handler(Looper.getMainLooper()).postDelayed({
            isPaddingTime = false
        }, 5000)
    }

    private fun stopAutoEventSlide() {
        // Cancels any pending slide step. The handler and runnable must be initialized first,
        // which onPause and onResume check.
        eventSliderHandler.removeCallbacks(eventSliderRunnable)
    }

    private fun startAutoEventSlide() {
        // Removing first keeps at most one pending step, so repeated resumes do not queue several
        // posts.
        eventSliderHandler.removeCallbacks(eventSliderRunnable)
        eventSliderHandler.postDelayed(eventSliderRunnable, eventSliderInterval)
    }

    /**
     * Runs after catchGreenP and before startWall. setInit has to come first because it creates
     * the uAd and slider view models, and setupAdsList observes them only if they already exist.
     */
    private fun initAll(group: GroupInstance, info: Identity, b: FragmentMainBinding){
        setInit(b, group)
        setupToolbar(b, info)
        setupMenus(b, info)
        setupEvent(b, group, group.greenpSetting?.wallData)
    }

    /**
     * When wall data is already cached, the settings visuals are applied and the uAd and slider
     * models are built right away. The observer then reapplies only the visuals on every emission,
     * including an immediate delivery of the current value. So setInitToUAdData runs only for data
     * present at this point.
     */
    private fun setInit(b: FragmentMainBinding, pendingGroup: GroupInstance){
        if (::wallViewModel.isInitialized) {
            val data: SettingData? = wallViewModel.wallData.value
            data?.let { settingData->
                AlertDialogFragment.changeThemeColor(ColorPalette.gr4_accent_main_string)
                setInitToSettingData(b, pendingGroup, settingData)
                setInitToUAdData(pendingGroup, settingData)
            }
            // The theme color is reset before each reapply so dialogs created afterwards use the
            // current accent color.
            wallViewModel.wallData.observe(viewLifecycleOwner) { settingData ->
                AlertDialogFragment.changeThemeColor(ColorPalette.gr4_accent_main_string)
                setInitToSettingData(b, pendingGroup, settingData)
            }
        }
    }

    /**
     * Applies the palette to the activity status bar, the inner layout, the divider and the list
     * divider. It also shows the terms title only when isPrivacyTerms is set. The title is made
     * INVISIBLE rather than GONE, so the layout keeps its space.
     */
    private fun setInitToSettingData(binding: FragmentMainBinding, pendingGroup: GroupInstance, data: SettingData){
        val backgroundColor = ColorPalette.gr4_background
        if(activityFlag) {
            requireActivity().window.statusBarColor = backgroundColor
        }
        val backgroundTint: ColorStateList = ColorStateList.valueOf(backgroundColor)
        binding.innerLayout.backgroundTintList = backgroundTint
        binding.dividerView.backgroundTintList = backgroundTint
        val listViewDiv: Int = ColorPalette.gr4_text_sub
        binding.includeSubWall.divider.setBackgroundColor(listViewDiv)

        val title = binding.includeSubWall.titleText
        // The click opens a web dialog built from the same SettingData. When the terms are off,
        // the listener is removed so a stale one from an earlier emission does not keep working.
        if(data.isPrivacyTerms){
            title.visibility = View.VISIBLE
            title.setOnClickListener {
                WebDialogFragment.createBasicDialog(data).show(childFragmentManager, "")
            }
        } else {
            title.visibility = View.INVISIBLE
            title.setOnClickListener(null)
        }
        binding.includeSubWall.emptyText.text = "4.0.1"
    }

    /**
     * Runs only when the settings carry a uadCode. Each model is created once, guarded by
     * isInitialized. The timer and uAd view models are filled from whatever the group preloaded
     * (splash banner, native ad queue, slide reward). The slider model then loads its rolling ads
     * from the server.
     */
    private fun setInitToUAdData(pendingGroup: GroupInstance, data: SettingData){
        if(data.uadCode.isNotEmpty()){
            if(!::uAdViewModel.isInitialized) {
                splashTimerViewModel = ViewModelProvider(this).get(TimerViewModel::class.java)
                this.uAdViewModel = ViewModelProvider(this).get(UAdViewModel::class.java)
                // Each preloaded piece is optional, and a missing one simply leaves that LiveData
                // without a value.
                pendingGroup.uAdPreLoad?.let { preLoaded->
                    preLoaded.splashBanner?.let{ sb->
                        uAdViewModel.updateSplashBanner(sb)
                    }
                    preLoaded.listNativeAdQueue?.let { q->
                        uAdViewModel.updateListNativeAd(q)
                    }
                    preLoaded.slideReward?.let { sr->
                        uAdViewModel.updateSlideReward(sr)
                    }
                }
            }
            if(!::sliderAdViewModel.isInitialized){
                sliderAdViewModel = ViewModelProvider(
                    this,
                    EventViewModelFactory(RollingAdRepository(ServiceLocator.greenpService))
                ).get(SlideViewModel::class.java)

                val repository = sliderAdViewModel.repository
                val param = RollingAdParam(pendingGroup.groupInfo.adid)
                param.setRequired(pendingGroup.groupInfo)
                // Only success triggers fetchSlideData. Failures and errors are ignored, so
                // slideAdData never gets a value and the list shows no slide.
                repository.callRollingAdList(param, object : GreenpCallbackAdapter() {
                    override fun onSuccess() {
                        sliderAdViewModel.fetchSlideData()
                    }

                    override fun onFail(error: ErrorCode) {
                    }

                    override fun onError(throwable: Throwable) {
                    }
                })
            }
        }
    }

    /**
     * Builds the category area. It sets the list divider and tab styling, shows or hides the menu
     * and sort controls from wall data, rebuilds the tabs on each non-empty menu emission, and
     * turns menu status changes into ad requests through MenuChangeLambda and
     * CategoryChangeListener.
     */
    private fun setupMenus(b: FragmentMainBinding, info: Identity) {
        val detail = b.includeSubWall
        val listView = detail.gRecyclerViewAdList
        val tabLayout = detail.gCateTab
        val spinner = detail.gMenuSort
        val layoutFilter = detail.gMenuSortContainer
        // The chosen sort position, shared by WallDataLambda and SortItemSelectedListener so a
        // rebuilt spinner restores the last choice.
        val sortPosition = Ref.IntRef()
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.g_list_divider)
        // The divider drawable is tinted with the background color, so rows are separated by
        // spacing rather than a visible line.
        dividerDrawable?.setTint(ColorPalette.gr4_background)
        if (dividerDrawable != null) {
            divider.setDrawable(dividerDrawable)
        }
        listView.addItemDecoration(divider)
        tabLayout.setBackgroundColor(Color.TRANSPARENT)
        tabLayout.setSelectedTabIndicator(R.drawable.g_tab_indicator)
        tabLayout.setSelectedTabIndicatorColor(ColorPalette.gr4_accent_main)

        // 탭 인디케이터를 아래쪽에 정렬
        tabLayout.setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_BOTTOM)

        // 탭 인디케이터 애니메이션 모드를 설정
        tabLayout.setTabIndicatorAnimationMode(TabLayout.INDICATOR_ANIMATION_MODE_ELASTIC)
        val fragmentRoot = detail.gMenuTagContainer
        // The last category set and sub category set seen by MenuChangeLambda. Starting empty
        // means the first non-empty menu always counts as a change.
        val menuSet = Ref.ObjectRef<Set<String>>()
        menuSet.element = LinkedHashSet()
        val subMenuSet = Ref.ObjectRef<Set<Int>>()
        subMenuSet.element = LinkedHashSet()
        // One slot per category tab, filled lazily with SubCateFragment instances. It is replaced
        // on every menu emission, so cached fragments from an earlier emission are dropped.
        val cateFragmentList = Ref.ObjectRef<MutableList<Fragment?>>()
        if (::wallViewModel.isInitialized) {
            this.wallViewModel.wallData.observe(
                viewLifecycleOwner,
                WallDataLambda(fragmentRoot, detail, layoutFilter, spinner, sortPosition)
            )
        }
        val menuChangeCallback = CategoryChangeListener(info, listView)

        if (::wallViewModel.isInitialized) {
            // An empty menu map is ignored. Otherwise the tabs are recreated in map order, a tab
            // listener is registered, and the first category's sub menu fragment is shown before
            // tab 0 is selected.
            this.wallViewModel.menuData.observe(viewLifecycleOwner) { menuData ->
                if (menuData.isEmpty()) return@observe
                setCate(tabLayout, menuData)
                val list = menuData.toList()
                // All slots start null. CategoryTabListener creates a fragment the first time its
                // tab needs one.
                cateFragmentList.element = MutableList<Fragment?>(menuData.size) { null }
                setMenuSelectedListener(
                    menuData,
                    tabLayout,
                    cateFragmentList.element,
                    fragmentRoot.id
                )
                // The map is non-empty at this point, so list[0] exists. A null sub category map
                // leaves the container as it was.
                val subCateData = menuData[list[0].first]
                subCateData?.let { subCategories ->
                    var subCateFragment = cateFragmentList.element[0]
                    if (subCateFragment == null) {
                        subCateFragment = SubCateFragment.newInstance(subCategories.toMutableMap())
                        cateFragmentList.element[0] = subCateFragment
                    }
                    subCateFragment?.let { f ->
                        FragmentNavigator.replaceFragment(
                            this@GreenpMainFragment.childFragmentManager,
                            f,
                            fragmentRoot.id
                        )
                    }
                }
                // addTab already selected the first tab before the listener was added. Selecting
                // it again therefore reaches the listener as a reselect, which publishes the first
                // category with sub code 1000.
                tabLayout.selectTab(tabLayout.getTabAt(0))
            }
        }
        // Menu status changes are reduced to real category or sub category changes before any ad
        // request is made.
        if (::menuChangedModel.isInitialized) {
            menuChangedModel.menuChangeData.observe(
                viewLifecycleOwner,
                MenuChangeLambda(menuSet, subMenuSet, menuChangeCallback)
            )
        }
    }

    /**
     * Puts WallFragment in the toolbar slot. Its search button swaps in SearchFragment
     * (SearchTitleLambda), and the search fragment's button swaps back (SearchToggleCallback).
     * Both fragments get the same arguments. The Ref holders are shared by these callbacks:
     * whether search mode is on, whether a search request is in flight, and the EditText seen on
     * the first edit.
     */
    private fun setupToolbar(b: FragmentMainBinding, info: Identity){
        val isSearchEnabled = Ref.BooleanRef()
        val searchInit = Ref.BooleanRef()
        val inputText = Ref.ObjectRef<EditText?>()

        val wallFragment = WallFragment.newInstance(arguments)
        val frag = SearchFragment.newInstance(arguments)

        wallFragment.setOnSearchButtonClickListener(SearchTitleLambda(isSearchEnabled, frag, b))

        val buttonListener = SearchToggleCallback(wallFragment, b, inputText, isSearchEnabled, searchInit, info)
        frag.setOnSearchButtonClickListener(buttonListener)

        if (::menuChangedModel.isInitialized) {
            // Any menu change drops the current search word and empties the input field, if one
            // has been captured yet.
            menuChangedModel.menuChangeData.observe(viewLifecycleOwner) {
                this@GreenpMainFragment.keyword = ""
                inputText.element?.text?.clear()
            }
        }

        frag.setOnInputTextListener(SearchEditListener(inputText, searchInit, info, isSearchEnabled))

        // The main toolbar is shown first. The search toolbar is only swapped in from its button.
        FragmentNavigator.replaceFragment(
            childFragmentManager,
            wallFragment,
            b.gMainToolbarContainer.id
        )
    }

    /**
     * Asks the repository for fresh ad data and, on success, has adListViewModel re-publish
     * adsData. Failures are only logged. Without adListViewModel nothing is requested.
     */
    private fun getFreshAdData(param:AdListParam){
        if (::adListViewModel.isInitialized) {
            adListViewModel.repository.getAdListDataRefresh(param, object : AdCallback {
                override fun onSuccess() {
                    if (::adListViewModel.isInitialized) adListViewModel.fetchAdsData()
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

    /**
     * Loads ads for the given parameters and re-publishes adsData on success. If adListViewModel
     * does not exist yet, it is created and the method calls itself once. The second call finds it
     * initialized and makes the request.
     */
    fun getAdData(param: AdListParam){
        if (::adListViewModel.isInitialized) {
            adListViewModel.repository.getAdListData(param, object : GreenpCallbackAdapter() {
                override fun onSuccess() {
                    if (::adListViewModel.isInitialized) adListViewModel.fetchAdsData()
                }
                override fun onFail(error: ErrorCode) {
                    GreenpLog.d("[code:${error.code}] ${error.message}")
                }

                override fun onError(throwable: Throwable) {
                    GreenpLog.e(throwable.stackTraceToString())
                }
            })
            return
        }
        adListViewModel = ViewModelProvider(
            this,
            AdListViewModelFactory(AdRepository(ServiceLocator.greenpService))
        ).get(AdListViewModel::class.java)
        getAdData(param)
    }

    /**
     * Sends a keyword search for the current menu selection. Categories are joined with "|", and a
     * sub menu containing 1000 means no sub category filter. For example, menu {A, B} with subMenu
     * {3, 7} gives cate "A|B" and subCate "3|7", while subMenu {1000} gives subCate null.
     */
    fun getKeywordData(menu: MenuStatus? = null, word: String, identity: Identity, callback: () -> Unit){
        val menuItemIds = menu?.menu?.joinToString(separator = "|")
        val subIds =
            menu?.subMenu?.let { subMenu -> if (subMenu.contains(1000)) null else subMenu.joinToString(separator = "|") }
        if (::adListViewModel.isInitialized) {
            val repository = adListViewModel.repository
            val param = AdListParam(cate = menuItemIds, subCate = subIds, keyword = word)
            param.setRequired(identity)
            // callback runs on success, failure and error alike. SearchEditListener relies on this
            // to clear its in-flight flag. The keyword is stored only on success.
            repository.getSearchData(param, object : AdCallback {
                override fun onSuccess() {
                    this@GreenpMainFragment.keyword = word
                    if (::adListViewModel.isInitialized) adListViewModel.fetchAdsData()
                    callback.invoke()
                }
                override fun onError(throwable: Throwable) {
                    GreenpLog.e(throwable.stackTraceToString())
                    callback.invoke()
                }
                override fun onFail(error: ErrorCode) {
                    GreenpLog.d("[code:${error.code}] ${error.message}")
                    callback.invoke()
                }
            })
        }
    }

    fun searchModeEnd(callback: () -> Unit){
        callback.invoke()
    }

    /**
     * Refreshes the list with the current menu selection and the stored keyword through the
     * refresh endpoint. It is called after a product result arrives and after a blocked join.
     * Without menuChangedModel nothing is sent.
     */
    fun getHotData(info2: Identity){
        if (::menuChangedModel.isInitialized) {
            val menuItemIds = menuChangedModel.menuChangeData.value?.menu?.joinToString(separator = "|")
            val subIds = menuChangedModel.menuChangeData.value
            val subCateIds = subIds?.subMenu?.let { subMenu -> if (subMenu.contains(1000)) null else subMenu.joinToString(separator = "|") }
            val param = AdListParam(cate = menuItemIds, subCate = subCateIds, keyword = this.keyword)
            param.setRequired(info2)
            getFreshAdData(param)
        }
    }

    /**
     * Reloads the list for a menu selection without any keyword. Search exit paths use it to
     * return to the plain list.
     */
    fun backToData(menu: MenuStatus? = null, info3: Identity){
        val menuItemIds = menu?.menu?.joinToString(separator = "|")
        val subIds = menu?.subMenu?.let { subMenu -> if (subMenu.contains(1000)) null else subMenu.joinToString(separator = "|") }
        val param = AdListParam(cate = menuItemIds, subCate = subIds)
        param.setRequired(info3)
        getAdData(param)
    }

    /**
     * Sends one impression request only when the settings enable impression checks. The result
     * goes to GreenpMainFragmentCountImpListener.
     */
    fun countImp(info6: Identity, enableCheck: Boolean) {
        if(enableCheck){
            val impRepo = ImpressionRepository(ServiceLocator.greenpService)
            val param = RequestParams()
            param.setRequired(info6)
            impRepo.sendImp(param, GreenpMainFragmentCountImpListener())
        }
    }

    private fun getItemClickListener(identity: Identity, settingData: SettingData?): AdListAdapter.ItemClickListener {
        return AdItemClickListener(identity, settingData)
    }

    /**
     * In uAd debug mode only, compares the application id meta-data in the manifest against the
     * stored key through ManifestChecker and shows a long Korean toast for TEST or INVALID
     * results. A missing key stops the check silently, and any exception is logged and ignored.
     */
    private fun checkGoogleAppId(uadAppCode:String?){
        if (uadAppCode != null) {
            try {
                if (uadAppCode.isEmpty()) return

                if (UAdPreferences.getUAdDebugMode(requireContext())) {
                    requireActivity().applicationContext?.let {
                        val key = UAdPreferences.getAdmobKey(it) ?: return

                        ManifestChecker.test = "ca-app-pub-3940256099942544~3347511713"
                        val msg: String =
                            when (ManifestChecker.getStatus(it, ManifestChecker.AdMetaKey.ADMOB_APPLICATION_ID.value, key)) {
                                VerifyStatus.TEST -> "테스트 APPLICATION_ID가 확인 됩니다!! 배포 전 변경 요망!!"
                                VerifyStatus.INVALID -> "올바르지 못한 APPLICATION_ID 값 입니다!! 배포 전 변경 요망!!"
                                else -> ""
                            }

                        // The other statuses map to an empty message, so the length check leaves
                        // them without a toast.
                        if (msg.length > 1) Toast.makeText(it, msg, Toast.LENGTH_LONG).show()
                    }
                }
            } catch (e: Exception) {
                GreenpLog.d("Impossible check Google App ID : ${e.message}")
                return
            }
        }
    }

    /**
     * onComplete runs only when no search request is in flight and search mode is off. This is how
     * a search that ends after the user has left search mode restores the plain list.
     */
    fun checkSearchComplete(isSearching: Boolean, isSearchMode: Boolean, onComplete: () -> Unit){
        if(!isSearching){
            if(!isSearchMode){
                onComplete.invoke()
            }
        }
    }

    /**
     * Accepts only RESULT_OK with an ARG_PRODUCT_RESULT_DATA extra longer than 2 characters. For
     * example, "ab" is ignored and "abc" is posted. The posted value triggers getHotData through
     * the observer in setupAdsList.
     */
    private fun getRegistActivityResult(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val dataResult = result.data?.getStringExtra("ARG_PRODUCT_RESULT_DATA")
                if (dataResult != null && dataResult.isNotEmpty() && dataResult.length > 2) {
                    adJoinCompleteLiveData.value = dataResult
                }
            }
        }
    }

    /**
     * Registers a CategoryTabListener that gets both fonts, the main text color, that color passed
     * through ColorHelper.getAlphaFilter with 128, and the menu data in list form. Each menu
     * emission adds another listener to the same TabLayout.
     */
    private fun setMenuSelectedListener(
        data: Map<String, Map<String, SubCategoryData>>,
        tabLayout: TabLayout,
        cateViewList: MutableList<Fragment?>,
        subMenuFragmentContainerId: Int
    ) {
        val listData : List<Pair<String, Map<String, SubCategoryData>>> = data.toList()
        val familyNoTo = ResourcesCompat.getFont(requireContext(), R.font.g_font_regular)
        val familyToTo = ResourcesCompat.getFont(requireContext(), R.font.g_font_bold)
        val mainColor: Int = ColorPalette.gr4_text_main
        val alphaColor = ColorHelper.getAlphaFilter(mainColor, 128)
        tabLayout.addOnTabSelectedListener(CategoryTabListener(
            familyNoTo,
            mainColor,
            data,
            listData,
            cateViewList,
            subMenuFragmentContainerId,
            familyToTo,
            alphaColor))
    }

    /**
     * Rebuilds every tab, one per key in the map's iteration order. The key is the tab's text and
     * also its tag, which updateMenuStatus later uses to look up menu key data. Tabs start in the
     * dimmed color until a selection listener restyles them.
     */
    private fun setCate(tabLayout: TabLayout, data: Map<String, Map<String, SubCategoryData>>) {
        tabLayout.removeAllTabs()
        val alphaColor = ColorHelper.getAlphaFilter(ColorPalette.gr4_text_main, 128)
        // Without a context (fragment detached) the loop adds no tabs.
        for ((key, _) in data) {
            context?.let {
                val textView = GreenpTextView(it)
                textView.apply{
                    text = key
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                    setSingleLine()
                    maxLines = 1
                    setTextColor(alphaColor)
                    gravity = Gravity.CENTER
                    setBackgroundColor(Color.TRANSPARENT)
                    this.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1F
                    ).apply {
                        setMargins(0, 0, 0, 0)
                    }
                    // These padding values are raw pixels, not dp.
                    setPadding(7, 0, 7, 0)
                }
                val newTab = tabLayout.newTab()
                newTab.tag = key
                newTab.customView = textView
                tabLayout.addTab(newTab)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupEvent(b: FragmentMainBinding, pendingGroup: GroupInstance, wallData: SettingData?) {
        if (::eventViewModel.isInitialized && wallData != null) {
            val profileContainer = b.includeSubWall.gProfileContainer
            profileContainer.visibility = View.GONE

            if (wallData.isProfileView) {
                profileContainer.visibility = View.VISIBLE

                val onPopInfoMessage = InfoDialogLambda(wallData)

                val toolBarCards = listOf(
                    b.includeSubWall.toolbarInclude.gEventButton1,
                    b.includeSubWall.toolbarInclude.gEventButton2,
                    b.includeSubWall.toolbarInclude.gEventButton3,
                    b.includeSubWall.toolbarInclude.gEventButton4)

                // The loading bar shown by a card click is hidden first whatever the result. A
                // success result carries a URL, which is opened with ACTION_VIEW. A warning shows
                // an info dialog only if its message is non-empty.
                eventViewModel.eventJoinData.observe(viewLifecycleOwner){ result->
                    hideLoadingBar()
                    when (result) {
                        is Result.SuccessResult -> {
                            val urlData: String = result.data
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlData))
                            requireActivity().startActivity(intent)
                        }
                        is Result.WarningResult -> {
                            if (result.message.isNotEmpty()) {
                                onPopInfoMessage.invoke(result.message)
                            }
                        }
                        is Result.FailureResult -> {
                            handleEventFailureState(result.greenpError, onPopInfoMessage)
                        }
                        is Result.ErrorResult -> {
                            handleEventErrorState("event join data observer received error :", result.throwable)
                        }
                        else -> {
                            GreenpLog.d("event join data observer received unknown info : $result")
                        }
                    }
                }

                // A completed attendance reward reloads the event list and flashes the overlay
                // message. Any other status shows the message in an info dialog. A null success
                // payload is ignored.
                eventViewModel.attendanceData.observe(viewLifecycleOwner) { result ->
                    if (result is Result.SuccessResult) {
                        val successMessage = result.data ?: return@observe
                        when (successMessage.status) {
                            AttendanceStatus.REWARD_COMPLETE -> {
                                eventViewModel.fetchEventData()
                                temporarilyShowOverlay(successMessage.message)
                            }

                            else -> {
                                onPopInfoMessage.invoke(successMessage.message)
                            }
                        }
                        // viewPosition is the card index that fetchAttendanceInfo received on
                        // click, so the reply updates the same card's badge and label.
                        successMessage.viewPosition?.let {
                            toolBarCards[it].badge.visibility = View.GONE
                            toolBarCards[it].labelText.text = successMessage.currentCount.toString() + successMessage.buttonTitle
                        }
                    } else if (result is Result.WarningResult) {
                        onPopInfoMessage.invoke(result.message)
                    } else if (result is Result.FailureResult) {
                        handleEventFailureState(result.greenpError, onPopInfoMessage)
                    } else if (result is Result.ErrorResult) {
                        handleEventErrorState("event attendance data observer received error : ", result.throwable)
                    } else {
                        GreenpLog.d("event attendance data observer received unknown info : $result")
                    }
                }

                eventViewModel.eventData.observe(viewLifecycleOwner) { result ->
                    if (result is Result.SuccessResult) {
                        // Events are matched to cards by position, the first event to the first
                        // card and so on.
                        for((index, eventData) in result.data.withIndex()) {
                            // Earlier cards sit higher. With 4 cards, index 0 gets elevation 4 and
                            // index 3 gets 1.
                            toolBarCards[index].rootLayout.elevation =
                                (toolBarCards.size - index).toFloat()
                            Glide.with(requireContext())
                                .load(eventData.iconUrl)
                                .into(toolBarCards[index].iconView)
                            toolBarCards[index].labelText.text = eventData.title

                            when(eventData) {
                                is GreenPEvent.GreenPAttendanceEvent -> {
                                    toolBarCards[index].labelText.text =
                                        eventData.currentCount.toString() + eventData.title
                                    // The badge shows whether attendance is still possible for
                                    // this event.
                                    if (eventData.canAttendance) {
                                        toolBarCards[index].badge.visibility = View.VISIBLE
                                    } else {
                                        toolBarCards[index].badge.visibility = View.GONE
                                    }
                                    toolBarCards[index].rootLayout.setOnClickListener {
                                        // The card index travels with the request and comes back
                                        // as viewPosition in the attendance reply.
                                        eventViewModel.fetchAttendanceInfo(requireContext(), pendingGroup.groupInfo.appCode, index, eventData.title)
                                    }
                                }
                                is GreenPEvent.CheckJoinOutLandingEvent -> {
                                    toolBarCards[index].rootLayout.setOnClickListener {
                                        showLoadingBar()
                                        eventViewModel.fetchEventJoin(eventData.joinCheckUrl)
                                    }
                                }
                                is GreenPEvent.InAppLandingEvent -> {
                                    toolBarCards[index].rootLayout.setOnClickListener {
                                        showLoadingBar()
                                        // Marked so onResume hides the loading bar when the
                                        // product activity returns. The same happens for
                                        // out-landing below.
                                        isEventActionPagenation = true
                                        val intent = Intent(requireActivity(), GreenpProductActivity::class.java)
                                        intent.putExtra("ARG_GROUP_CODE", groupCode)
                                        intent.putExtra("ARG_AD_DATA", eventData)
                                        if (::productActivityResult.isInitialized) productActivityResult.launch(intent)
                                    }
                                }
                                is GreenPEvent.OutLandingEvent -> {
                                    toolBarCards[index].rootLayout.setOnClickListener {
                                        showLoadingBar()
                                        isEventActionPagenation = true
                                        Intent(Intent.ACTION_VIEW, Uri.parse(eventData.landingUrl)).let { intent ->
                                            requireActivity().startActivity(intent)
                                        }
                                    }
                                }
                                else -> {}
                            }
                        }
                    } else if (result is Result.FailureResult) {
                        handleEventFailureState(result.greenpError, onPopInfoMessage)
                    } else if (result is Result.ErrorResult) {
                        handleEventErrorState("event list data observer received error : ", result.throwable)
                    } else {
                        GreenpLog.d("event list data observer received unknown info : $result")
                    }
                }
                eventViewModel.fetchEventData()
            }
        }
    }

    /**
     * DATA_EMPTY shows a fixed Korean notice instead of the error's own message. Every other
     * failure shows error.message.
     */
    private fun handleEventFailureState(error: ErrorCode, onPopInfoMessage: (String) -> Unit) {
        onPopInfoMessage.invoke(
            if (error == ErrorCode.DATA_EMPTY) {
                "준비 중입니다. 곧 만나요!"
            } else {
                error.message
            }
        )
    }

    private fun handleEventErrorState(tag: String, throwable: Throwable?) {
        GreenpLog.d("$tag error : ${throwable?.message}")
    }

    private fun createSendProfileListener(view: View, identity: Identity, onComplete: () -> Unit): ConfirmListener {
        return ProfileConfirmHandler(identity, view, onComplete)
    }

    /**
     * Requests settings from the server and, on success, calls fetchAll on wallViewModel. That
     * model is assigned only after this call returns, which is why the callback checks
     * isInitialized.
     */
    private fun fetchSettingData(repository: SettingRepository, param : SettingParam){
        repository.getSettingData(param, object : AdCallback {
            override fun onError(throwable: Throwable) {
                GreenpLog.e(throwable.stackTraceToString())
            }
            override fun onFail(error: ErrorCode) {
                GreenpLog.d("[code:${error.code}] ${error.message}")
            }
            override fun onSuccess() {
                if (::wallViewModel.isInitialized) wallViewModel.fetchAll()
            }
        })
    }

    /**
     * Stops without creating any view model when appCode or userId is empty, which leaves every
     * later setup step skipped. Preloaded settings feed the settings model directly, otherwise
     * they are fetched. The score and event models share one EventParam built from the group's
     * identity.
     */
    private fun initializeViewModels(group: GroupInstance) {
        val appCode = group.groupInfo.appCode
        if (appCode.isEmpty()) return

        if(group.groupInfo.userId.isEmpty()) return

        group.greenpSetting?.let { ga ->
            wallViewModel = ViewModelProvider(
                this,
                SettingViewModelFactory(ga),
            ).get(GreenpViewModel::class.java)
            wallViewModel.fetchAll()
        }

        // The request starts before wallViewModel is assigned. Its callback then reaches the model
        // created on the next line.
        if(group.greenpSetting == null) {
            val repository = SettingRepository(ServiceLocator.greenpService)
            fetchSettingData(repository, SettingParam(appCode, group.childMode.toString()))
            wallViewModel = ViewModelProvider(
                this,
                SettingViewModelFactory(repository),
            ).get(GreenpViewModel::class.java)
        }
        menuChangedModel = ViewModelProvider(this).get(MenuViewModel::class.java)
        eventViewModel = ViewModelProvider(this).get(EventViewModel::class.java)
        catchViewModel = ViewModelProvider(this).get(GreenpScoreViewModel::class.java)
        val param = EventParam(group.groupInfo.appUniqKey)
        param.setRequired(group.groupInfo)
        catchViewModel.createEventPRepository(param)
        eventViewModel.createEventPRepository(param)
        adJoinDifferCheckViewModel = ViewModelProvider(this).get(JoinListCompareViewModel::class.java)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun catchGreenP(b: FragmentMainBinding, appCode: String, identity: Identity, settingData: SettingData?){
        if (!::catchViewModel.isInitialized) return
        setupOverlayRewardComplete(b.root)
        // Scoring starts 2 seconds after setup, independently of the 5-second window onResume
        // posts.
        b.root.postDelayed({
            isPaddingTime = false
        }, 2000)

        val recyclerView = b.includeSubWall.gRecyclerViewAdList
        val overlayCatchBox = b.includeSubWall.gOverlayCatchBox
        val randomContainer = b.gRandomContainer
        val greenpIconImageView = b.gRandomImage
        val isAdJoinComplete = Ref.BooleanRef()

        // Posted so the size change runs after the view is attached, with its inflated
        // layoutParams in place. The size comes from GreenpConfig in dp.
        greenpIconImageView.post {
            val targetSizePx = DimenConverter.dpToPx(GreenpConfig.INSTANCE.greenpSize).toInt()
            val currentParams = greenpIconImageView.layoutParams

            currentParams.width = targetSizePx
            currentParams.height = targetSizePx

            // 변경된 LayoutParams 적용
            greenpIconImageView.layoutParams = currentParams
        }
        val greenpIconResourceArray: MutableList<Int> = mutableListOf<Int>(
            R.drawable.g_catch_icon_1,
            R.drawable.g_catch_icon_3,
            R.drawable.g_catch_icon_5,
            R.drawable.g_catch_icon_2,
            R.drawable.g_catch_icon_4
        )
        // Keeps the catch count for this app code and tells whether catching is complete.
        val greenpCatchCompleteManager = CatchCounter(requireContext(), appCode)

        catchViewModel.rewardGoalReached.observe(viewLifecycleOwner) { result ->
            if (result?.isAccept == true) temporarilyShowOverlay(result.message)
        }

        // Keeps isAdJoinComplete in step with the join-compare result, which the goal observer
        // reads.
        adJoinDifferCheckViewModel.additionRewardedInfo.observe(viewLifecycleOwner,
            AdJoinCompleteCallback(isAdJoinComplete)
        )

        // The join-compare data is fetched up front only when something was saved before for this
        // app code.
        if (adJoinDifferCheckViewModel.isSavedData(requireContext(), appCode))
            adJoinDifferCheckViewModel.fetchData(requireContext(), identity)

        // One tap passes through onDown and onSingleTapUp, so it adds ScoreConstants.ONE twice. A
        // long press adds it through onDown and onLongPress. Nothing scores while isPaddingTime is
        // true.
        val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(event: MotionEvent): Boolean {
                if(!isPaddingTime) catchViewModel.addScore(ScoreConstants.ONE)
                return true
            }
            override fun onLongPress(event: MotionEvent) {
                if(!isPaddingTime) catchViewModel.addScore(ScoreConstants.ONE)
            }
            override fun onSingleTapUp(event: MotionEvent): Boolean {
                if(!isPaddingTime) catchViewModel.addScore(ScoreConstants.ONE)
                return true
            }
        }

        val gestureDetector = GestureDetectorCompat(requireContext(), gestureListener)

        // 제스처 이벤트 핸들 추가
        recyclerView.addOnItemTouchListener(GestureTouchListener(gestureDetector))
        // Only ACTION_DOWN is forwarded, so only onDown fires from the catch box. Returning false
        // lets the touch continue to the views underneath.
        overlayCatchBox.setOnTouchListener { _, e ->
            if (e.action == MotionEvent.ACTION_DOWN && !isPaddingTime)
                gestureDetector.onTouchEvent(e)
            return@setOnTouchListener false
        }

        catchViewModel.catchGoalReached.observe(viewLifecycleOwner) { goalReached ->
            if (goalReached && !isPaddingTime) {
                // Picks one of the five icon resources, index 0 to 4.
                val iconIndex: Int = Random.nextInt(0, greenpIconResourceArray.size)
                greenpIconImageView.setImageResource(greenpIconResourceArray[iconIndex])
                if (!greenpCatchCompleteManager.isComplete()) {
                    val count = greenpCatchCompleteManager.getCount()
                    // A count of 0 is treated as 1. With count 0, the check below matches only
                    // when completeLimit is 1.
                    val catchCount = if (count == 0) 1 else count
                    // At every multiple of completeLimit, while no join reward is known, the icon
                    // is not popped and the join-compare data is fetched instead.
                    if ((catchCount % CatchCounter.completeLimit) == 0 && !isAdJoinComplete.element) {
                        adJoinDifferCheckViewModel.fetchData(requireContext(), identity)
                        return@observe
                    }
                    greenpCatchCompleteManager.popView(
                        greenpIconImageView,
                        randomContainer,
                        AdCompleteClickListener(greenpCatchCompleteManager, this@GreenpMainFragment, identity, settingData, appCode)
                    )
                    return@observe
                }
                // After completion the icon still pops, but tapping it only counts (CatchRetryEnd)
                // and no reward is requested.
                greenpCatchCompleteManager.popView(
                    greenpIconImageView,
                    randomContainer,
                    CatchRetryEnd(greenpCatchCompleteManager, this@GreenpMainFragment)
                )
            }
        }
        // The score is reset when it passes 10, so it never grows past 11 between resets.
        catchViewModel.score.observe(viewLifecycleOwner) {
            if (it > 10) catchViewModel.resetScore()
        }
    }

    /**
     * Stores consent as true before anything loads. It then attaches the splash banner, creates
     * adListViewModel and wires the list, and only after that asks wallViewModel for menu, wall
     * and menu key data. The observers are therefore in place before the first values arrive.
     */
    private fun callAdList(binding: FragmentMainBinding, code: String, info: Identity, pendingUadData: UAdPreLoadData?, itemClickListener: AdListAdapter.ItemClickListener){
        context?.let {
            PreferenceStore(it, code).saveBoolean(PreferenceStore.PRIVACY_CONSENT, true)
        }
        attachSplashView(binding, code, pendingUadData)
        adListViewModel = ViewModelProvider(
            this,
            AdListViewModelFactory(AdRepository(ServiceLocator.greenpService))
        ).get(AdListViewModel::class.java)
        setupAdsList(binding, info, itemClickListener)
        if(::wallViewModel.isInitialized){
            wallViewModel.fetchMenuData()
            wallViewModel.fetchWallData()
            wallViewModel.fetchMenuKeyData()
        }
    }

    /**
     * Connects the ad list to every data source. Native ads, reward ads and slide data are kept in
     * Ref holders as they arrive, so a later adapter can take them. Wall settings trigger the
     * first load and rebuild the adapter when the layout type changes. adsData fills or refreshes
     * the adapter, menu changes reach CateInfoLambda, and scrolling reaches
     * EndOfListScrollListener.
     */
    private fun setupAdsList(
        b: FragmentMainBinding,
        info: Identity,
        itemClickListener: AdListAdapter.ItemClickListener
    ) {
        val listView: RecyclerView = b.includeSubWall.gRecyclerViewAdList
        // Starts as LIST, so settings with the LIST layout never rebuild the adapter, and only
        // another layout type does.
        val isViewType = Ref.ObjectRef<AdViewType>()
        isViewType.element = AdViewType.LIST
        val isScrollLoading = Ref.BooleanRef()
        val menuStatus = Ref.ObjectRef<MenuStatus?>()
        val noDataContainer = b.includeSubWall.contentInclude.gNoDataContainer
        listView.layoutAnimation = AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.g_layout_animation)
        val isSearch = Ref.BooleanRef()
        val endOfListScroll = EndOfListScroll(isSearch, listView)

        // Filled through NativeAdsQueueCallback. It stays null when there is no uAd view model,
        // and adapters are then built without native ads.
        val uAdNativeAdsQueue = Ref.ObjectRef<LinkedBlockingQueue<View>?>()
        if (::uAdViewModel.isInitialized) {
            uAdViewModel.listNativeAd.observe(viewLifecycleOwner, NativeAdsQueueCallback(listView, uAdNativeAdsQueue))
        }

        // Filled through RewardManagerCallback. SlideItemClickListener reads slideReward when the
        // slide's reward item is tapped.
        val uAdRewardEnable = Ref.BooleanRef()
        val slideReward = Ref.ObjectRef<UAdRewardManager?>()
        if (::uAdViewModel.isInitialized) {
            uAdViewModel.slideRewardAd.observe(viewLifecycleOwner, RewardManagerCallback(listView, slideReward, uAdRewardEnable))
        }

        val slideUAdClickListener = SlideItemClickListener(slideReward, b, info, this@GreenpMainFragment)
        val slideAdData = Ref.ObjectRef<SlideAdData?>()
        if (::sliderAdViewModel.isInitialized) {
            sliderAdViewModel.slideAdData.observe(viewLifecycleOwner, Observer(SlideAdCallback(listView, slideAdData)))
        }

        // A product result from the activity launcher refreshes the list with the current menu and
        // keyword.
        adJoinCompleteLiveData.observe(viewLifecycleOwner) {
            getHotData(info)
        }

        if (::wallViewModel.isInitialized) {
            wallViewModel.wallData.observe(viewLifecycleOwner) { settingData: SettingData ->
                GreenpLog.d("AdLayoutType : ${settingData.adLayoutType}")
                // The first load happens here only when no ads were published yet and the menu is
                // hidden. With the menu shown, tab selection publishes a menu status and
                // MenuChangeLambda triggers the load.
                if(::adListViewModel.isInitialized) {
                    if(adListViewModel.adsData.value == null){
                        if(settingData.isMenuView.not()){
                            val param = AdListParam()
                            param.setRequired(info)
                            getAdData(param)
                        }
                    }
                }
                // A layout type change replaces the adapter and keeps the original items, the
                // current filter list and any native or slide data. Without an existing adapter,
                // only the remembered type changes, and AdsDataCallback later builds the adapter
                // with the current layout.
                if(isViewType.element != settingData.adLayoutType){
                    isViewType.element = settingData.adLayoutType
                    val oldAdapter = listView.adapter as AdListAdapter?
                    if (oldAdapter != null) {
                        val dataList = oldAdapter.getOriginalItemList()
                        val filter = oldAdapter.filterList
                        val newAdapter = AdListAdapter.reloadInstance(dataList, settingData)
                        // The old adapter is detached and a new LinearLayoutManager is installed
                        // before the new adapter goes in, so rows of the old view type are not
                        // reused.
                        listView.adapter = null
                        listView.layoutManager = LinearLayoutManager(context)
                        newAdapter.setViewType(settingData.adLayoutType)
                        listView.adapter = newAdapter
                        newAdapter.filterList = filter
                        listView.itemAnimator = null
                        // Native and slide data are carried over only if they have already
                        // arrived. Slide data also brings the reward-enabled flag with it.
                        uAdNativeAdsQueue.element?.let {
                            newAdapter.setNativeAdListData(it)
                        }
                        slideAdData.element?.let{
                            newAdapter.setUAdRewardEnable(uAdRewardEnable.element)
                            newAdapter.setSlideData(it)
                        }
                        listView.invalidate()
                        newAdapter.setOnItemClickListener(itemClickListener)
                        newAdapter.setOnItemSlideViewUAdClickListener(slideUAdClickListener)
                    }
                }
            }
        }

        if (::adListViewModel.isInitialized) {
            // Each published ad list goes to AdsDataCallback, which creates the adapter on the
            // first list and refreshes or filters it afterwards.
            adListViewModel.adsData.observe(viewLifecycleOwner, Observer(AdsDataCallback(
                    noDataContainer,
                    uAdNativeAdsQueue,
                    slideAdData,
                    listView,
                    itemClickListener,
                    slideUAdClickListener,
                    endOfListScroll,
                    uAdRewardEnable,
                    menuStatus))
            )
        }

        // CateInfoLambda receives the list and menuStatus, which AdsDataCallback reads to decide
        // between refreshing and filtering.
        if (::menuChangedModel.isInitialized) {
            menuChangedModel.menuChangeData.observe(
                viewLifecycleOwner,
                CateInfoLambda(listView, menuStatus)
            )
        }

        // EndOfListScrollListener shares the scroll-loading flag and menu status with the other
        // callbacks and calls back into this fragment.
        listView.addOnScrollListener(EndOfListScrollListener(isScrollLoading, menuStatus, this@GreenpMainFragment, info))
    }

    private fun ViewPager2.setCurrentItemSmooth(item: Int, duration: Int = 300) {
        val pagerRecyclerView: RecyclerView = getChildAt(0) as RecyclerView
        val layoutManager: LinearLayoutManager = pagerRecyclerView.layoutManager as LinearLayoutManager
        val smoothScroller: RecyclerView.SmoothScroller =
            object : LinearSmoothScroller(requireContext()) {
                override fun calculateTimeForScrolling(dx: Int): Int {
                    return duration
                }
            }
        smoothScroller.targetPosition = item
        layoutManager.startSmoothScroll(smoothScroller)
    }

    private class ProfileConfirmHandler(
        private val identity: Identity,
        private val view: View,
        private val onComplete: () -> Unit
    ) : ConfirmListener {
        override fun onConfirm(age: String, gender: String) {
            val etcInfoRegistRequest = EtcInfoRegistParam(
                age = age,
                gender = gender
            )

            etcInfoRegistRequest.setRequired(identity)

            val profileRepository = ProfileRepository(ServiceLocator.greenpService)

            profileRepository.sendProfile(
                etcInfoRegistRequest,
                GreenpMainFragmentSendProfileResultListener(view, onComplete)
            )
        }
    }

    /** 안내 메시지를 INFO 다이얼로그로 표시 */
    private inner class InfoDialogLambda(
        private val wallData: SettingData
    ) : (String) -> Unit {
        override fun invoke(msg: String) {
            val dialog = AlertDialogFragment.createTypeDialog(LogLevel.INFO, wallData)
            dialog.setMessage(msg)
            dialog.show(childFragmentManager, "")
        }
    }

    /**
     * Applies the menu and sort settings on each wall data emission. With the menu on, the sub
     * category container shows only for the small menu. With the menu off, the whole menu
     * container is hidden. When sorting is offered, the spinner is rebuilt with three fixed
     * Korean-labelled entries. Otherwise any sort mode is cleared and the spinner hidden.
     */
    private inner class WallDataLambda(
        private val subCateViewPager: FrameLayout,
        private val wall: WallLayoutBinding,
        private val sortSpinnerContainer: LinearLayout,
        private val sortSpinner: Spinner,
        private val sortItemPosition: Ref.IntRef
    ) : (SettingData) -> Unit {
        override fun invoke(wallData: SettingData) {
            // 메뉴 뷰 on/off 설정 따라 표시
            if (wallData.isMenuView) {
                if (wallData.isSmallMenuView) {
                    subCateViewPager.visibility = View.VISIBLE
                } else {
                    subCateViewPager.visibility = View.GONE
                }
                wall.menuContainer.visibility = View.VISIBLE
            } else {
                wall.menuContainer.visibility = View.GONE
            }

            // sort spinner 표시 설정
            if (wallData.isSort) {
                sortSpinnerContainer.visibility = View.VISIBLE
                // Without a context the container becomes visible but no adapter or listener is
                // set.
                context?.let { ctx ->
                    val sortList = listOf(
                        SortData(SortType.SORT_RECOMM, R.drawable.greenp_round_star_18, "인기순"),
                        SortData(SortType.SORT_HIGH, R.drawable.greenp_round_price_up_18, "높은순"),
                        SortData(SortType.SORT_LOW, R.drawable.greenp_round_price_down_18, "낮은순")
                    )

                    sortSpinner.adapter = SortListAdapter(ctx, sortList, wallData)
                    // Passing false as the animate flag restores the remembered position without
                    // animation; the IntRef is shared with the listener, so the choice survives
                    // each new SettingData emission that rebuilds the adapter.
                    sortSpinner.setSelection(sortItemPosition.element, false)
                    sortSpinner.onItemSelectedListener = SortItemSelectedListener(sortItemPosition, wallData, sortList)
                }
                return
            }
            // SettingData can arrive before adListViewModel is assigned; the guard avoids an
            // UninitializedPropertyAccessException, and in that case the sort mode is not cleared.
            if (this@GreenpMainFragment::adListViewModel.isInitialized) {
                adListViewModel.removeSortMode()
            }
            sortSpinnerContainer.visibility = View.GONE
        }
    }

    /**
     * Remembers the chosen position, writes the sort code into the shared SettingData, and has
     * adListViewModel re-sort and re-publish its data. It also turns the row's down arrow when it
     * sits at 270 degrees.
     */
    private inner class SortItemSelectedListener(
        private val sortItemPosition: Ref.IntRef,
        private val wallData: SettingData,
        private val sortList: List<SortData>
    ) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            sortItemPosition.element = position
            // This changes the SettingData object itself, so other holders of the same wall data
            // see the new sortType.
            wallData.sortType = sortList[position].sortCode
            if (this@GreenpMainFragment::adListViewModel.isInitialized) {
                adListViewModel.setSortMode(sortList[position].sortCode)
                adListViewModel.fetchAdsData()
            }

            // spinner arrow 처리
            view?.findViewById<ImageView>(R.id.down_arrow)?.apply {
                // The rotation is folded into 0 to 359 before comparing. For example, -90 gives
                // (-90 + 360) % 360 = 270, so the arrow turns by -180, while 450 gives 90 and is
                // left as it is.
                val angle = (this.rotation % 360 + 360) % 360  // 정규화된 각도
                this.visibility = View.VISIBLE
                if (angle == 270f) {
                    animate()?.rotationBy(-180f)?.setDuration(300)?.start()
                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * A click first asks GreenpProductActivity whether the user may join this ad.
     * ProductAccessCallback then opens the product screen, opens a multi-reward URL or shows the
     * block message.
     */
    private inner class AdItemClickListener(
        private val identity: Identity,
        private val settingData: SettingData?
    ) : AdListAdapter.ItemClickListener {
        override fun onItemClick(item: AdData) {
            GreenpLog.d("onItemClick : $item")
            GreenpProductActivity.setAlreadyJoinCheck(
                item,
                identity,
                ProductAccessCallback(item, settingData, identity)
            )
        }
    }

    /**
     * Handles the three outcomes of the join check for one ad. An impression is counted after a
     * product or URL is opened, and only when settings are present and enable impression checks.
     */
    private inner class ProductAccessCallback(
        private val item: AdData,
        private val settingData: SettingData?,
        private val identity: Identity
    ) : GreenpProductActivity.JoinCheckCallback() {
        /**
         * The intent carries the group code and the ad, the same extras the in-app landing event
         * uses. Any exception while starting is logged and the click is dropped.
         */
        override fun onAccessible() {
            try {
                val intent = Intent(activity, GreenpProductActivity::class.java)
                intent.putExtra("ARG_GROUP_CODE", groupCode)
                intent.putExtra("ARG_AD_DATA", item)
                if (this@GreenpMainFragment::productActivityResult.isInitialized) {
                    productActivityResult.launch(intent)
                }
                if (settingData != null) {
                    countImp(identity, settingData.isImpressionCheck)
                }
            } catch (e: Exception) {
                GreenpLog.d("GreenpProductActivity Start Error : ${e.message}")
            }
        }

        /**
         * The URL is opened only if some activity can handle ACTION_VIEW for it. Otherwise an
         * error dialog shows when settings are available. An impression is counted in both cases,
         * and without a context nothing happens at all.
         */
        override fun onAccessibleMultiReward(url: String) {
            context?.let { ctx ->
                val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                if (intent.resolveActivity(ctx.packageManager) != null) {
                    startActivity(intent)
                } else if (settingData != null) {
                    // 브라우저를 찾지 못한 경우 오류 다이얼로그 표시
                    val dialog = AlertDialogFragment.createTypeDialog(LogLevel.ERROR, settingData)
                    dialog.setMessage(ErrorCode.NOT_FOUND_WEB_BROWSER.message)
                    dialog.show(childFragmentManager, "")
                }
                if (settingData != null) {
                    countImp(identity, settingData.isImpressionCheck)
                }
            }
        }

        /**
         * The block message appears only when wall data is loaded. The list is refreshed either
         * way, so the ad's new state shows.
         */
        override fun onBlock(msg: String) {
            if (this@GreenpMainFragment::wallViewModel.isInitialized) {
                val value = wallViewModel.wallData.value
                if (value != null) {
                    val dialog = AlertDialogFragment.createTypeDialog(LogLevel.INFO, value)
                    dialog.setMessage(msg)
                    dialog.show(childFragmentManager, "")
                }
            }
            getHotData(identity)
        }
    }

    /**
     * Reduces menu status emissions to real changes. Take menu {A} after {B}: it is cached, the
     * sub menu resets to {1000} and onCateChanged fires. Next, the same {A} with sub menu {5}
     * fires onSubCateChanged. Repeating either emission fires nothing, and an empty menu set is
     * ignored.
     */
    private class MenuChangeLambda(
        private val menuTemp: Ref.ObjectRef<Set<String>>,
        private val subMenuTemp: Ref.ObjectRef<Set<Int>>,
        private val menuListener: CategoryChangeListener
    ) : (MenuStatus) -> Unit {
        override fun invoke(menuStatus: MenuStatus) {
            if (menuStatus.menu.size > 0) {
                // 카테고리가 바뀌면 하위 카테고리 선택을 초기화
                if (menuStatus.menu != menuTemp.element) {
                    menuTemp.element = menuStatus.menu
                    subMenuTemp.element = setOf(1000)
                    menuListener.onCateChanged(menuStatus.menu)
                    return
                }
                // Right after a category change the cached sub menu is {1000}, so a following
                // emission that carries {1000} triggers no second load.
                if (menuStatus.subMenu != subMenuTemp.element) {
                    subMenuTemp.element = menuStatus.subMenu
                    menuListener.onSubCateChanged(menuStatus.menu, menuStatus.subMenu)
                }
            }
        }
    }

    /**
     * Turns category changes into ad requests for the identity. A plain category loads by category
     * alone. A sub category selection without 1000 also filters the current adapter right away,
     * registers the sub category list with the repository and then loads.
     */
    private inner class CategoryChangeListener(
        private val identity: Identity,
        private val recyclerView: RecyclerView
    ) : com.belnerex.sdk.greenp.v3.CategoryChangeListener {
        override fun onCateChanged(cate: Set<String>) {
            val cateText = cate.joinToString("|")
            val request = AdListParam(cate = cateText)
            request.setRequired(identity)
            getAdData(request)
        }

        override fun onSubCateChanged(cate: Set<String>, subCate: Set<Int>) {
            // 하위 카테고리에 1000이 포함되면 카테고리 기준으로 조회
            if (!subCate.contains(1000)) {
                val cateText = cate.joinToString("|")
                val subCateText = subCate.joinToString("|")
                (recyclerView.adapter as AdListAdapter?)?.filterByCategory(cate, subCate)

                val request = AdListParam(cate = cateText, subCate = subCateText)
                request.setRequired(identity)
                val filterList = (recyclerView.adapter as AdListAdapter?)?.filterList
                if (filterList != null) {
                    val requestSubCate = request.subCate
                    // The repository receives the joined sub category text along with the
                    // adapter's filter list. Without an adapter filter list this step is skipped
                    // and only the request goes out.
                    if (requestSubCate != null && this@GreenpMainFragment::adListViewModel.isInitialized) {
                        adListViewModel.repository.setSubCateList(requestSubCate, filterList)
                    }
                }
                getAdData(request)
                return
            }
            onCateChanged(cate)
        }
    }

    private class TitleTextLambda(
        private val view: FragmentMainBinding
    ) : (String) -> Unit {
        override fun invoke(it: String) {
            view.titleText.text = it
        }
    }

    /**
     * Search button of the main toolbar: marks search mode as on (or as the flag given) and swaps
     * the search toolbar into the toolbar container.
     */
    private inner class SearchTitleLambda(
        private val isSearchMode: Ref.BooleanRef,
        private val searchToolbar: SearchFragment,
        private val viewBiding: FragmentMainBinding
    ) : EnableListener {
        override fun onEnable(enable: Boolean) {
            isSearchMode.element = enable
            FragmentNavigator.replaceFragment(
                childFragmentManager,
                searchToolbar,
                viewBiding.gMainToolbarContainer.id
            )
        }
    }

    private inner class SearchModeLambda(
        private val isSearchMode: Ref.BooleanRef,
        private val isOn: Boolean,
        private val isSearching: Ref.BooleanRef,
        private val identity: Identity
    ) : () -> Unit {
        override fun invoke() {
            isSearchMode.element = isOn
            checkSearchComplete(isSearching.element, isOn, SearchCompleteLambda(identity))
        }
    }

    private inner class SearchCompleteLambda(
        private val identity: Identity
    ) : () -> Unit {
        override fun invoke() {
            if (this@GreenpMainFragment::menuChangedModel.isInitialized) {
                backToData(menuChangedModel.menuChangeData.value, identity)
            }
            keyword = ""
        }
    }

    // Leaves search mode: puts the main toolbar back and clears the typed keyword
    private inner class SearchToggleCallback(
        val mainToolbar: WallFragment,
        val viewBinding: FragmentMainBinding,
        val inputText: Ref.ObjectRef<EditText?>,
        val isSearchMode: Ref.BooleanRef,
        val isSearching: Ref.BooleanRef,
        val identity: Identity
    ) : EnableListener {
        /**
         * searchModeEnd runs its block at once. The plain list is reloaded only when no search
         * request is in flight. If one is still running, SearchEditListener's completion path
         * restores the list instead, because search mode is now off.
         */
        override fun onEnable(enabled: Boolean) {
            FragmentNavigator.replaceFragment(childFragmentManager, mainToolbar, viewBinding.gMainToolbarContainer.id)
            searchModeEnd {
                isSearchMode.element = enabled
                if (!isSearching.element && this@GreenpMainFragment::menuChangedModel.isInitialized) {
                    backToData(menuChangedModel.menuChangeData.value, identity)
                }
            }
            this@GreenpMainFragment.keyword = ""
            inputText.element?.text?.clear()
        }
    }

    private inner class SearchEditListener(
        val inputText: Ref.ObjectRef<EditText?>,
        val isSearching: Ref.BooleanRef,
        val identity: Identity,
        val isSearchMode: Ref.BooleanRef
    ) : EditCallback {
        /**
         * Keeps the EditText so menu changes and leaving search can clear it. Only one search runs
         * at a time: edits arriving while a request is in flight are dropped rather than queued.
         * Without menuChangedModel, the in-flight flag is set and never reset.
         */
        override fun onEdit(editText: EditText) {
            inputText.element = editText
            if (!isSearching.element) {
                isSearching.element = true
                if (this@GreenpMainFragment::menuChangedModel.isInitialized) {
                    val value = menuChangedModel.menuChangeData.value
                    val input = editText.text.toString()

                    getKeywordData(
                        value,
                        input,
                        identity
                    ) {
                        // The flag is cleared on any outcome. If the user left search mode
                        // meanwhile, the plain list is reloaded and the keyword cleared.
                        isSearching.element = false
                        checkSearchComplete(false, isSearchMode.element) {
                            if (this@GreenpMainFragment::menuChangedModel.isInitialized) {
                                backToData(menuChangedModel.menuChangeData.value, identity)
                            }
                            this@GreenpMainFragment.keyword = ""
                        }
                    }
                }
            }
        }
    }

    /**
     * Styles tabs on selection and swaps the sub category area. Each selection publishes the tab's
     * category with sub code 1000 through updateMenuStatus. A category whose sub map is empty or
     * has an empty-string key gets no sub fragment, and the container is cleared.
     */
    private inner class CategoryTabListener(
        val selectFont: Typeface?,
        val cateFontColor: Int,
        val data: Map<String, Map<String, SubCategoryData>>,
        val dataList: List<Pair<String, Map<String, SubCategoryData>>>,
        val cateViewList: MutableList<Fragment?>,
        val subMenuFragmentContainerId: Int,
        val unSelectFont: Typeface?,
        val cateFontUnSelectedColor: Int) : TabLayout.OnTabSelectedListener {

        /**
         * Unlike onTabSelected, a reselect never creates a fragment: it shows the cached one for
         * this position or clears the container.
         */
        override fun onTabReselected(tab: TabLayout.Tab?) {
            if (tab != null) {
                val textView = tab.customView as TextView
                // With the GreenP font style on, the stored typeface is used; otherwise the
                // current font is set to bold.
                if (OfferwallBuilder.getGreenpFontStyle()) {
                    textView.typeface = selectFont
                } else {
                    textView.setTypeface(null, Typeface.BOLD)
                }
                textView.setTextColor(cateFontColor)
            }
            if (tab != null) {
                val tabViewTag = tab.tag
                if (tabViewTag != null) {
                    // 1000 is the sub menu code that goes with "All"
                    updateMenuStatus(tabViewTag, setOf(1000))

                    val fm = cateViewList[tab.position]

                    if (fm != null) {
                        setSubMenuListener(fm, tabViewTag)
                        FragmentNavigator.replaceFragment(childFragmentManager, fm, subMenuFragmentContainerId)
                    } else FragmentNavigator.replaceFragment(
                            childFragmentManager,
                            null,
                            subMenuFragmentContainerId
                        )
                }
            }
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            GreenpLog.d("onTabSelected checked : " + tab?.tag)
            if (tab != null) {
                val textView = tab.customView as TextView
                if (OfferwallBuilder.getGreenpFontStyle()) {
                    textView.typeface = selectFont
                } else {
                    textView.setTypeface(null, Typeface.BOLD)
                }
                textView.setTextColor(cateFontColor)
            }
            if (tab != null) {
                val tabViewTag = tab.tag
                if (tabViewTag != null) {
                    updateMenuStatus(tabViewTag, setOf(1000))

                    // dataList was built from the same map, so tab positions and dataList indexes
                    // line up as long as setCate added a tab for every key.
                    val subCategories = data[dataList[tab.position].first]
                    var fm: Fragment? = null
                    if (subCategories != null)
                        if (subCategories.isNotEmpty()) {
                            // A sub map with an empty-string key is treated as having no real sub
                            // categories.
                            if (!subCategories.containsKey("")) {
                                fm = cateViewList[tab.position]

                                if (fm == null) {
                                    fm = SubCateFragment.newInstance(subCategories.toMutableMap())
                                    cateViewList[tab.position] = fm
                                }
                            }
                        }

                    if (fm != null) {
                        setSubMenuListener(fm, tabViewTag)
                        FragmentNavigator.replaceFragment(childFragmentManager, fm, subMenuFragmentContainerId)
                    } else FragmentNavigator.replaceFragment(
                            childFragmentManager,
                            null,
                            subMenuFragmentContainerId
                        )
                }
            }
        }

        /**
         * Unselected tabs get the stored typeface or the normal weight of the current font, and
         * the unselected color.
         */
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            if (tab != null) {
                val textView = tab.customView as TextView
                if (OfferwallBuilder.getGreenpFontStyle()) {
                    textView.typeface = unSelectFont
                } else {
                    textView.setTypeface(null, Typeface.NORMAL)
                }
                textView.setTextColor(cateFontUnSelectedColor)
            }
        }

        /**
         * Looks up the category set for the tab tag in menuKeyData and publishes it with the given
         * sub codes. A null set gives an empty sub menu. An unknown tag publishes a status with
         * empty sets, which MenuChangeLambda ignores but the other menu observers still receive.
         * Without menuKeyData loaded nothing is published.
         */
        private fun updateMenuStatus(o: Any, set: Set<Int>?) {
            if (this@GreenpMainFragment::wallViewModel.isInitialized) {
                val menuKeyData = wallViewModel.menuKeyData.value?.get(o)
                val menuStatus = MenuStatus(LinkedHashSet<String>(), LinkedHashSet<Int>())
                if (menuKeyData != null) {
                    menuStatus.menu = menuKeyData
                    if (set != null) menuStatus.subMenu = set.toMutableSet() else {
                        menuStatus.subMenu.clear()
                        menuStatus.subMenu = LinkedHashSet<Int>()
                    }
                }
                if (this@GreenpMainFragment::menuChangedModel.isInitialized) {
                    menuChangedModel.updateChagedData(menuStatus)
                }
            }
        }

        /**
         * The fragment must be a SubCateFragment. Its tag selections publish the same category
         * with the chosen sub codes.
         */
        private fun setSubMenuListener(o: Fragment?, tabViewTag: Any) {
            if (o != null) (o as SubCateFragment).setOnSelectedTagCodeListener(object : SelectListener {
                override fun onSelect(code: MutableSet<Int>) {
                    updateMenuStatus(tabViewTag, code)
                }
            })
        }
    }

    private class EmptyStringConsumer : (String) -> Unit {
        override fun invoke(s: String) {}
    }

    private class FixedDurationSmoothScroller(private val duration: Int, context: Context?) : LinearSmoothScroller(context) {
        override fun calculateTimeForScrolling(dx: Int): Int {
            return duration
        }
    }

    // Fills the splash text with the remaining seconds and hands it on
    private class CountDownTextFormatter(
        private val onCountDown: (String) -> Unit,
        private val splashText: String
    ) : (Long) -> Unit {
        override fun invoke(seconds: Long) {
            onCountDown(String.format(splashText, seconds.toInt()))
        }
    }

    /**
     * Fills the list from each published ad list. A null list is ignored and an empty one shows
     * the no-data box. The first list that arrives with wall settings loaded creates the adapter,
     * carrying over native ads, slide data and listeners. Later lists refresh the whole adapter
     * when the sub menu has 1000, or replace the filter list for a specific sub category.
     */
    private inner class AdsDataCallback(val noDataBox: LinearLayout,
                                       private val uAdNativeAdsQueue: Ref.ObjectRef<LinkedBlockingQueue<View>?>,
                                       val slideAdData: Ref.ObjectRef<SlideAdData?>,
                                       val recyclerView: RecyclerView,
                                       private val itemClickListener: AdListAdapter.ItemClickListener,
                                       val slideUAdClickListener: SlideItemClickListener,
                                       val refreshListener: () -> Unit,
                                       val uAdRewardEnable: Ref.BooleanRef,
                                       val menuStatus: Ref.ObjectRef<MenuStatus?>) : (List<AdData>?) -> Unit {
        override fun invoke(list: List<AdData>?) {
            val adList = list ?: return
            GreenpLog.d("===== adDataList observer =====")
            noDataBox.visibility = if (adList.size < 1) View.VISIBLE else View.GONE
            if (this@GreenpMainFragment::wallViewModel.isInitialized) {
                val wallDatas = wallViewModel.wallData.value
                if (wallDatas != null) {
                    // The adapter is created only once here. Later emissions go through the
                    // refresh or filter branch below.
                    if (recyclerView.adapter == null) {
                        val adapter = AdListAdapter(adList, wallDatas)
                        adapter.setViewType(wallDatas.adLayoutType)
                        val nativeAdsQueue = uAdNativeAdsQueue.element
                        if (nativeAdsQueue != null) adapter.setNativeAdListData(nativeAdsQueue)
                        val slideData = slideAdData.element
                        if (slideData != null) {
                            adapter.setUAdRewardEnable(uAdRewardEnable.element)
                            adapter.setSlideData(slideData)
                        }
                        adapter.setOnItemClickListener(itemClickListener)
                        adapter.setOnItemSlideViewUAdClickListener(slideUAdClickListener)
                        adapter.setRefreshListener(refreshListener)
                        recyclerView.setAdapter(adapter)
                        recyclerView.itemAnimator = null
                        recyclerView.setLayoutManager(LinearLayoutManager(context))
                    }
                }
            }
            val adapter = recyclerView.adapter as AdListAdapter?
            if (adapter != null) {
                // A sub menu containing 1000 means all sub categories, so the full list is
                // replaced. Otherwise the new list becomes the filtered view.
                val subMenu = menuStatus.element?.subMenu
                if (subMenu != null) {
                    if (subMenu.contains(1000)) adapter.refreshItemList(adList) else adapter.filterList = adList
                } else {
                    // No menu status has arrived yet (for example, the menu is hidden), so the
                    // adapter's category info is set to "All" with sub code 1000 before
                    // refreshing.
                    val defaultStatus = MenuStatus(mutableSetOf("All"), mutableSetOf(1000))
                    AdListAdapter.setCateInfo(defaultStatus)
                    adapter.refreshItemList(adList)
                }
            }
            recyclerView.invalidate()
        }
    }
    /**
     * Mirrors the join-compare result into the shared flag. While it is true, catch goals at
     * completeLimit multiples pop the icon instead of fetching the join-compare data again.
     */
    private class AdJoinCompleteCallback(private val isAdJoinComplete: Ref.BooleanRef) : Observer<Boolean> {
        override fun onChanged(value: Boolean) {
            isAdJoinComplete.element = value
        }
    }

    // Hands the list's touches to the catch-game gesture detector and lets them go on to the list
    private class GestureTouchListener(private val gestureDetector: GestureDetectorCompat) : RecyclerView.OnItemTouchListener {
        /**
         * Every touch is handed to the detector, and false is always returned, so scrolling and
         * item clicks are never taken from the list.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            gestureDetector.onTouchEvent(e)
            return false
        }
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    // A caught icon counts, and the catch reward is requested for the app code
    private inner class AdCompleteClickListener(
        private val counter: CatchCounter,
        private val fragment: GreenpMainFragment,
        private val identity: Identity,
        private val settingData: SettingData?,
        private val appCode: String
    ) : () -> Unit {
        override fun invoke() {
            counter.hitCount()
            fragment.catchViewModel.requestReward(fragment.requireContext(), appCode)
        }
    }

    // After the day's catches are complete a caught icon only counts
    private class CatchRetryEnd(private val counter: CatchCounter, private val fragment: GreenpMainFragment) : () -> Unit {
        override fun invoke() {
            counter.hitCount()
        }
    }

    // Called when the list is refreshed: outside a search the list goes back to its top
    private class EndOfListScroll(private val isSearch: Ref.BooleanRef, private val listView: RecyclerView) : () -> Unit {
        override fun invoke() {
            if (!isSearch.element) listView.scrollToPosition(0)
        }
    }

    // A tap on the slide's reward item shows the preloaded reward ad
    private class SlideItemClickListener(
        private val slideReward: Ref.ObjectRef<UAdRewardManager?>,
        private val binding: FragmentMainBinding,
        private val identity: Identity,
        private val fragment: GreenpMainFragment
    ) : AdListAdapter.SlideUAdClickListener {
        override fun onItemClick() {
            // Nothing happens until RewardManagerCallback has stored a reward manager.
            slideReward.element?.show()
        }
    }
}
