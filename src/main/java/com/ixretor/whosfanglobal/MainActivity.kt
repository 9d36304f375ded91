/*
 * Hosts the main screen, where a bottom tab bar swaps four tab fragments inside one content panel
 * and a toolbar shows or hides its search, scan, store and sort buttons for each tab. Each
 * show*Tab method posts a RefreshEvent, calls switchFragment to create or reuse the fragment by
 * tag and hide the others, marks the tab selected and sets the toolbar scroll flags. Deep links
 * from the launch or new intent are kept in pendingUri and handed to DeepLinkRouter. Actions that
 * need a login open a dialog whose nextAction string goes to LoginActivity, and
 * onEvent(ContentEvent) dispatches on those same strings. The activity is registered with EventBus
 * from onCreate to onDestroy, saves and restores the signed-in account across recreation, and
 * hides the tab bar while the soft keyboard is open.
 */
package com.ixretor.whosfanglobal

import analytics.AnalyticsTracker
import android.app.ActivityOptions
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.transition.Transition
import android.view.View
import android.view.Window
import android.widget.ImageButton
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.appboy.Appboy
import com.braze.configuration.BrazeConfig
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.transition.platform.MaterialSharedAxis
import com.google.firebase.messaging.FirebaseMessaging
import com.ixretor.whosfanglobal.api.apiv4.user.V4AccountDTO
import com.ixretor.whosfanglobal.common.ArgumentsUpdatable
import com.ixretor.whosfanglobal.common.ScreenBinder
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.global.PrefsManager
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.hanteochart.enums.ChartTypeEnum
import com.ixretor.whosfanglobal.hanteochart.view.IxretorChartFragment
import com.ixretor.whosfanglobal.hats.view.activity.HATSBaseActivity
import com.ixretor.whosfanglobal.login.LoginActivity
import com.ixretor.whosfanglobal.my.MyFragment
import com.ixretor.whosfanglobal.search.view.activity.SearchActivity
import com.ixretor.whosfanglobal.vote.IxretorVoteFragment
import com.ixretor.whosfanglobal.webview.WebViewActivity
import com.ixretor.whosfanglobal.webview.news.IxretorNewsFragment
import com.igaworks.ssp.AdPopcornSSP
import dialog.AlertDialogBuilder
import dialog.ChooserDialogBuilder
import event.ChooserSelectedEvent
import event.ContentEvent
import event.FinishEvent
import event.RefreshEvent
import java.lang.ref.WeakReference
import databinding.ActMainBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import deeplink.DeepLinkRouter
import ads.ADManager
import push.PushSettings

/**
 * Implements the toolbar menu-click and alert-dialog callbacks, so toolbar buttons and the dialogs
 * it shows report back here.
 */
class MainActivity : BaseActivity(), WFToolbar.OnMenuItemClickListener,
    AlertDialogFragment.AlertDialogListener {

    private val viewModel: MainViewModel by viewModels()
    private lateinit var binding: ActMainBinding

    /**
     * Last computed keyboard state, so handleLayoutChange changes tab bar visibility only when the
     * state flips and not on every layout pass.
     */
    private var keyboardVisible = false

    /**
     * These four are assigned in onCreate from the toolbar; the show*Tab methods dereference them
     * with !!, so they must not run before those assignments.
     */
    var btnSearch: View? = null
    var btnScan: View? = null
    var btnSort: View? = null
    var btnStore: View? = null


    // Cleared when message 0 is handled or when a tab is switched
    private var mHandler: Handler? = null
    private var ignoreMessages: Boolean = false


    /**
     * Holds the activity only through a WeakReference so a queued message does not keep a
     * destroyed activity alive; if the reference is cleared the message is dropped.
     */
    private class ActivityHandler(activity: MainActivity) : Handler() {
        private val activityRef: WeakReference<MainActivity>
        override fun handleMessage(msg: Message) {
            val activity = activityRef.get()
            if (activity != null) {
                when (msg.what) {
                    // Only what == 0 is handled, clearing ignoreMessages; any other code is
                    // ignored.
                    0 -> setIgnoreMessages(activity, false)
                }
            }
        }

        init {
            activityRef = WeakReference(activity)
        }
    }

    companion object {

        /**
         * Kept in the companion, so it outlives a single activity instance; onEvent reads it with
         * !! for "next_deep_main", which therefore needs an earlier deep link.
         */
        private var pendingUri: Uri? = null

        /**
         * Saves the token only when the task succeeded and gave a non-null result; a failed fetch
         * is dropped without retry.
         */
        private fun storeFcmToken(task: Task<String>) {
            if (task.isSuccessful && task.result != null) {
                PushSettings.getInstance()!!.saveToken(task.result)
            }
        }

        private fun setIgnoreMessages(activity: MainActivity, ignore: Boolean) {
            activity.ignoreMessages = ignore
        }

        /**
         * Treats the gap between the root view height and the visible frame bottom as keyboard
         * height. Example: root 2000 px and visible bottom 1200 gives 800 > 300 (15%), so the tab
         * bar is hidden; a bottom of 1900 gives 100, treated as no keyboard.
         */
        private fun handleLayoutChange(activityRootView: View, activity: MainActivity) {
            val rect = Rect()
            activityRootView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = activityRootView.rootView.height
            val keypadHeight = (screenHeight - rect.bottom).toDouble()
            if (keypadHeight > screenHeight * 0.15) { // Keyboard is visible
                if (!activity.keyboardVisible) {
                    activity.keyboardVisible = true
                    activity.binding.tabBar.visibility = View.GONE

                }
            } else { // Keyboard is invisible
                if (activity.keyboardVisible) {
                    activity.keyboardVisible = false
                    activity.binding.tabBar.visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * Runs handleLayoutChange on every global layout pass of the root; the root must be non-null.
     */
    private fun observeKeyboard(activityRootView: View?) {
        activityRootView!!.viewTreeObserver.addOnGlobalLayoutListener {
            handleLayoutChange(
                activityRootView,
                this
            )
        }
    }

    /**
     * Pushes the saved account back into V4AccountManager only when the parcelable is present;
     * login type and id may be null. The keys match those written in onSaveInstanceState.
     */
    private fun restoreAccount(savedInstanceState: Bundle) {
        val loginType = savedInstanceState.getString("login_type")
        val loginId = savedInstanceState.getString("login_id")

        val model =
            savedInstanceState.getParcelable<V4AccountDTO>("account")
        if (model != null) {
            V4AccountManager.updateAccount(
                model,
                loginType,
                loginId
            )
        }
    }

    /**
     * requestFeature must come before any content is set, which is why onCreate calls this before
     * super.onCreate and setContentView. The Z-axis transition runs forward on exit and backward
     * on re-enter, limited to main_linear.
     */
    private fun setupTransitions() {
        val window = window
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)

        val enterTransition: Transition =
            MaterialSharedAxis(MaterialSharedAxis.Z, true)
        val returnTransition: Transition =
            MaterialSharedAxis(MaterialSharedAxis.Z, false)
        enterTransition.addTarget(R.id.main_linear)
        returnTransition.addTarget(R.id.main_linear)
        window.exitTransition = (enterTransition)
        window.reenterTransition = (returnTransition)
    }

    /**
     * Assumes toolbarContainer sits directly in an AppBarLayout; otherwise the cast throws
     * ClassCastException.
     */
    private fun setToolbarScrollFlags(scrollFlags: Int) {
        val lp: AppBarLayout.LayoutParams =
            binding.toolbarContainer.layoutParams as AppBarLayout.LayoutParams
        lp.scrollFlags = scrollFlags
    }

    /**
     * Selects only the child whose id matches; an id with no matching child clears every tab.
     */
    private fun selectTab(tabId: Int) {
        for (i in 0 until binding.tabBar.childCount) {
            val tab = binding.tabBar.getChildAt(i)
            tab.isSelected = tab.id == tabId
        }
    }

    /**
     * Maps a tab button id to a new fragment, with the chart opening on the type at index 0. An
     * unknown id returns null, so switchFragment adds nothing.
     */
    private fun createFragment(id: Int, args: Bundle?): Fragment? {
        val fragment: Fragment?
        fragment = when (id) {
            R.id.btn_my -> MyFragment.newInstance()
            R.id.btn_vote -> IxretorVoteFragment.newInstance()
            R.id.btn_chart -> IxretorChartFragment.newInstance(
                ChartTypeEnum.fromIndex(
                    0
                ).name
            )
            R.id.btn_news -> IxretorNewsFragment.newInstance()
            else -> null
        }
        if (fragment != null && args != null) {
            // setArguments replaces whatever arguments bundle the fragment held.
            fragment.arguments = args
        }
        return fragment
    }

    /**
     * Clears intent.data after reading it so the same link is not routed a second time.
     */
    private fun handleIntentUri(intent: Intent?) {
        if (intent == null) return
        val uri = intent.data ?: return
        pendingUri = uri
        intent.data = null
        DeepLinkRouter.route(uri, this)
    }


    /**
     * Only the "dlg_login" tag starts login; extra is read with !!, relying on the bundle built in
     * showLoginDialog.
     */
    override fun onPositiveClick(dlg: Dialog, tag: String, extra: Bundle?) {
        if ("dlg_login".equals(tag, ignoreCase = true)) {
            val nextAction = extra!!.getString("nextAction")
            startActivity(LoginActivity.createIntentWithAction(this, nextAction))
        }
        dlg.dismiss()
    }


    /**
     * The chart tab shows search and scan and hides store and sort.
     */
    fun showChartTab() {
        EventBus.getDefault().post(RefreshEvent())
        switchFragment(R.id.btn_chart, "IxretorChartFragment", null)
        selectTab(R.id.btn_chart)
        setToolbarScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP)
        btnStore!!.visibility = View.GONE
        btnSearch!!.visibility = View.VISIBLE
        btnScan!!.visibility = View.VISIBLE
        btnSort!!.visibility = View.GONE
    }


    /**
     * Leaves the toolbar buttons as the previous tab set them. A reused chart fragment receives
     * chartType only if it implements ArgumentsUpdatable.
     */
    fun showChartOfType(chartType: String?) {
        EventBus.getDefault().post(RefreshEvent())
        val args = Bundle().apply {
            putString("chartType", chartType)
        }
        switchFragment(R.id.btn_chart, "IxretorChartFragment", args)
        selectTab(R.id.btn_chart)
        setToolbarScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP)
    }

    /**
     * Needs an account with userDetail; without one it asks for login with "open_promotion", which
     * onEvent(ContentEvent) routes back here.
     */
    fun onPromotionClick() {
        val accountDto: V4AccountDTO? =
            V4AccountManager.accountDto
        val userDetail = accountDto?.userDetail
        if (userDetail == null) {
            // login required
            showLoginDialog("open_promotion")
            return
        }
        // show promotion page
        startActivity(
            WebViewActivity.createIntent(
                this,
                null,
                "https://awards.service.example/promotion",
                false,
                false
            )
        )
    }

    fun showMyTab() {
        EventBus.getDefault().post(RefreshEvent())
        switchFragment(
            R.id.btn_my, "MyFragment", null
        )
        selectTab(R.id.btn_my)
        // Enter-always with scroll lets the toolbar scroll away and come back on any upward
        // scroll, unlike the snap flag used by the other tabs.
        setToolbarScrollFlags(
            AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
        )
        btnSearch!!.visibility = View.VISIBLE
        btnScan!!.visibility = View.VISIBLE
        btnStore!!.visibility = View.GONE
        btnSort!!.visibility = View.GONE
    }

    fun showNewsTab() {
        EventBus.getDefault().post(RefreshEvent())
        switchFragment(
            R.id.btn_news,
            "IxretorNewsFragment", null
        )
        selectTab(R.id.btn_news)
        setToolbarScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP)
        btnSearch!!.visibility = View.VISIBLE
        btnScan!!.visibility = View.VISIBLE
        btnSort!!.visibility = View.GONE
        btnStore!!.visibility = View.GONE
    }

    /**
     * The vote tab shows only the store button.
     */
    fun showVoteTab() {
        EventBus.getDefault().post(RefreshEvent())
        switchFragment(
            R.id.btn_vote,
            "IxretorVoteFragment", null
        )
        selectTab(R.id.btn_vote)
        setToolbarScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP)
        btnScan!!.visibility = View.GONE
        btnSearch!!.visibility = View.GONE
        btnSort!!.visibility = View.GONE
        btnStore!!.visibility = View.VISIBLE
    }

    /**
     * Looks the fragment up by tag and creates and adds it on first use. It then shows the
     * fragment whose tag matches, ignoring case, and hides the others, so hidden tabs stay
     * attached and keep their state. A newly added fragment is not yet in fm.fragments before
     * commit, but added fragments start visible.
     */
    fun switchFragment(id: Int, tag: String, args: Bundle?): Fragment? {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        var tabFragment = fm.findFragmentByTag(tag)
        if (tabFragment == null) {
            tabFragment = createFragment(id, args)
            if (tabFragment != null) {
                ft.add(R.id.pnl_content, tabFragment, tag)
            }
        } else {
            // For an existing fragment, args are applied only through ArgumentsUpdatable;
            // otherwise they are ignored.
            if (args != null && tabFragment is ArgumentsUpdatable) {
                tabFragment.updateArguments(args)
            }
        }
        val fragments: List<Fragment?> = fm.fragments
        for (fragment in fragments) {
            if (fragment == null) continue
            if (tag.equals(fragment.tag, ignoreCase = true)) {
                ft.show(fragment)
            } else {
                ft.hide(fragment)
            }
        }
        // Allows the commit even after state is saved, at the cost of the transaction being lost
        // if the activity is restored.
        ft.commitAllowingStateLoss()
        // Only ScreenBinder fragments bind and reveal the toolbar; otherwise its visibility stays
        // as it was.
        if (tabFragment is ScreenBinder) {
            binding.toolbar.visibility = View.VISIBLE
            tabFragment.bindToolbar(binding.toolbar)
        }
        // Expands the app bar so a toolbar scrolled away on the previous tab is fully shown again.
        binding.appBar.setExpanded(true)
        ignoreMessages = false
        // mHandler must already be assigned, which onCreate does before its first switchFragment
        // call.
        mHandler!!.removeMessages(0)
        return tabFragment
    }


    /**
     * The "dlg_login" tag is what onPositiveClick checks, and nextAction rides in the dialog's
     * argument bundle.
     */
    fun showLoginDialog(nextAction: String?) {
        val builder = AlertDialogBuilder()
        val extra = Bundle().apply {
            putString("nextAction", nextAction)
        }
        builder.setTitle(R.string.alert_notice)
            .setMessage(R.string.msg_login_required)
            .setPositiveButton(R.string.ok)
            .setNegativeButton(R.string.cancel)
            .setArguments(extra)
            .build().show(supportFragmentManager, "dlg_login")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        setupTransitions()
        super.onCreate(savedInstanceState)
        // Locks to portrait, turned by the sensor between either portrait direction.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        binding = DataBindingUtil.setContentView(this, R.layout.act_main)
        binding.setActivity(this)
        // Paired with unregister in onDestroy so FinishEvent and ContentEvent reach only a live
        // activity.
        EventBus.getDefault().register(this)

        // The promotion button follows a stored flag that defaults to hidden.
        val isPromotion =
            PrefsManager.getInstance(this)
                .getBoolean("is_promotion", false)
        if (isPromotion) {
            binding.btnPromotion.visibility = View.VISIBLE
        } else {
            binding.btnPromotion.visibility = View.GONE
        }
        binding.toolbar.setDisplayShowBackEnabled(false)
        // These ids are the ones onMenuItemClick and onEvent(ContentEvent) look up.
        btnScan = binding.toolbar.addImageMenuButton(R.drawable.btn_qr, R.id.ab_scan)
        btnSearch = binding.toolbar.addImageMenuButton(R.drawable.btn_search, R.id.ab_search)
        btnStore = binding.toolbar.addImageMenuButton(R.drawable.icon_store, R.id.ab_store)
        btnSort = binding.toolbar.addImageMenuButton(R.drawable.btn_array, R.id.ab_array)
        // Created before showChartTab below, because switchFragment uses mHandler with !!.
        mHandler = ActivityHandler(this)

        btnScan?.visibility = View.VISIBLE
        btnSearch?.visibility = View.VISIBLE
        btnSort?.visibility = View.GONE
        btnStore?.visibility = View.GONE
        // With deep-link data the router chooses the screen, so the chart fragment is opened only
        // without it; the selected tab and scroll flags are set either way.
        if (intent.data == null) {
            showChartTab()
        }
        selectTab(R.id.btn_chart)
        setToolbarScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP)
        handleIntentUri(intent)

        
        // The token arrives asynchronously and is stored only in the completion callback.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            storeFcmToken(
                task
            )
        }

        reserved()

        observeKeyboard(binding.rootLayout)
        //Braze
        val defaultBuilder = BrazeConfig.Builder()
        .setPushDeepLinkBackStackActivityEnabled(true)
        .setPushDeepLinkBackStackActivityClass(MainActivity::class.java)

        // Push deep links opened through Braze put MainActivity on the back stack beneath the
        // target screen.
        Appboy.configure(this, defaultBuilder.build())




    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        AdPopcornSSP.destroy()
    }

    /**
     * Any sender posting FinishEvent on the default bus closes this activity.
     */
    @Subscribe
    fun onEvent(e: FinishEvent?) {
        finish()
    }

    /**
     * A link delivered to a running instance is routed the same way as one at launch.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntentUri(intent)
    }


    override fun onPause() {
        super.onPause()
        AnalyticsTracker.getInstance().onPause(this)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoreAccount(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.getInstance().onResume(this)
    }

    /**
     * Saves the account only when one is signed in; restoreAccount reads back the same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val model =
            V4AccountManager.accountDto
        if (model != null) {
            outState.putParcelable("account", model)
            outState.putString("login_type", V4AccountManager.joinType)
            outState.putString("login_id", V4AccountManager.snsIdx)
        }
    }



    override fun onDismissed(dlg: Dialog, tag: String) {
        dlg.dismiss()
    }

    override fun onMenuItemClick(menuId: Int) {
        when (menuId) {
            R.id.ab_search -> {
                val searchIntent = Intent(this, SearchActivity::class.java)
                startActivity(searchIntent)
            }
            // Scanning needs an account with userDetail; otherwise the login dialog carries
            // "next_scan_main", which onEvent replays by clicking this button.
            R.id.ab_scan -> {
                if (V4AccountManager.accountDto != null) {
                    val userDetail =
                        V4AccountManager.accountDto?.userDetail
                    if (userDetail != null) {
                        val options = ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
                        startActivity(Intent(this, HATSBaseActivity::class.java))
                        return
                    }
                }
                showLoginDialog("next_scan_main")
            }
            // Builds the chooser from the feed_sort string array; the selection is posted as a
            // ChooserSelectedEvent carrying only the title, so receivers must match on that text.
            R.id.ab_array -> {
                val items = ArrayList<BottomChooserDialogFragment.ChooserItem>()
                val sorts = resources.getStringArray(R.array.feed_sort)
                for (title in sorts) {
                    items.add(BottomChooserDialogFragment.ChooserItem(0, 0, title))
                }
                val dlg = ChooserDialogBuilder()
                    .setTitle(R.string.sort)
                    .setItems(items)
                    .build()
                dlg.setListener { item, _ ->
                    val selected = ChooserSelectedEvent()
                    selected.title = item!!.title
                    EventBus.getDefault().post(selected)
                    dlg.dismiss()
                }
                dlg.show(this.supportFragmentManager, "dlg_feed_sort")
            }
        }
    }


    /**
     * Checks in order: scan replay, stored deep link, offer wall, promotion, then treats any other
     * non-null nextAction as a URI to route. A null nextAction does nothing.
     */
    @Subscribe
    fun onEvent(e: ContentEvent) {
        if ("next_scan_main" == e.nextAction) {
            val menu = binding.toolbar.findViewById<ImageButton>(R.id.ab_scan)
            // performClick re-enters onMenuItemClick, which asks for login again if there is still
            // no user detail.
            menu!!.performClick()
        } else if ("next_deep_main" == e.nextAction) {
            DeepLinkRouter.route(pendingUri!!, this)
        } else {
            when {
                e.nextAction == "greenp" -> {
                    ADManager.showOfferWall(this)
                }
                e.nextAction == "open_promotion" -> { // open promotion
                    onPromotionClick()
                }
                else -> {
                    val url = e.nextAction
                    if (url != null) {
                        val uri = Uri.parse(url)
                        DeepLinkRouter.route(uri, this)
                    }
                }
            }
        }
    }

    private fun reserved() {
    }


}
