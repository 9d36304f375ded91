/*
 * Shows the user's free credit balance above three tabs of credit history: all, earned and used.
 * Each tab is a MyCreditUsageFragment in a view pager. Setup runs once the binding is ready, in
 * this order: tab titles, the collapsing header fade, the toolbar, the pager with its tab
 * mediator, and finally the balance. The balance is read from the cached account in
 * V4AccountManager. It is read again whenever a LoginEvent arrives on the default EventBus, which
 * the activity joins during setup and leaves in onDestroy.
 */
package com.ixretor.whosfanglobal.my.credit

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.base.BaseActivity
import com.ixretor.whosfanglobal.api.apiv4.coin.CoinStatus
import com.ixretor.whosfanglobal.common.util.DateFormatUtils
import com.ixretor.whosfanglobal.common.util.formatNumber
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.my.CreditPagerAdapter
import dagger.hilt.android.AndroidEntryPoint
import event.LoginEvent
import databinding.CreditBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@AndroidEntryPoint
class MyCreditActivity : Hilt_MyCreditActivity<CreditBinding>(R.layout.act_credit), WFToolbar.OnMenuItemClickListener {

    private val tabTitles: MutableList<String> = ArrayList()

    override fun CreditBinding.onBindingReady() {
        binding.lifecycleOwner = this@MyCreditActivity

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)

        // Title order must match the fragment list below, since the tab mediator picks each title
        // by pager position.
        tabTitles.add(getString(R.string.credit_all))
        tabTitles.add(getString(R.string.credit_save))
        tabTitles.add(getString(R.string.credit_use))

        EventBus.getDefault().register(this@MyCreditActivity)

        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = appBarLayout.totalScrollRange
            // The offset runs from 0 when expanded to minus the scroll range when collapsed, so
            // the balance fades out as the bar collapses; with a range of 200 and an offset of
            // -50, alpha is 0.75.
            binding.layoutCredit.root.alpha = 1.0f - Math.abs(verticalOffset.toFloat() / totalScrollRange)
        })

        setupToolbar()

        val fragments = listOf(
            MyCreditUsageFragment.newInstance(MyCreditUsageFragment.ALL),
            MyCreditUsageFragment.newInstance(MyCreditUsageFragment.SAVE),
            MyCreditUsageFragment.newInstance(MyCreditUsageFragment.USE)
        )
        val adapter = CreditPagerAdapter(this@MyCreditActivity, fragments)
        binding.viewPager.also {
            it.adapter = adapter
            // A limit of 3 keeps all three tab pages alive, so their views are kept when switching
            // tabs.
            it.offscreenPageLimit = 3
        }

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()

        updateCredit()
    }

    fun finishWithResult() {
        setResult(100)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onMenuItemClick(menuId: Int) {
        when (menuId) {
            R.id.ab_back -> finish()
        }
    }

    @Subscribe
    fun onEvent(e: LoginEvent) {
        updateCredit()
    }

    private fun updateCredit() {
        val coinStatus =V4AccountManager.accountDto?.coinStatus
        // With no account or no coin entries, the balance text is left as it was.
        if (coinStatus.isNullOrEmpty()) {
            return
        }

        showAvailableCredit(coinStatus)
    }

    private fun showAvailableCredit(coinStatus: ArrayList<CoinStatus>) {
        for (status in coinStatus) {
            // break stops at the first entry missing either field, so entries after it are never
            // checked.
            if (status.getGoodsIdx() == null || status.getValue() == null)
                break

            // Only goods index 1 fills the balance; if several entries match, the last one wins.
            if (status.getGoodsIdx()!! == 1) {
                binding.layoutCredit.txtCredit.text = DateFormatUtils.formatNumber(status.getValue()!!)
            }
        }
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            setTitle(R.string.view_my_credit)
            setDisplayShowLogoEnabled(false)
            setDisplayShowTitleEnabled(true)
            setOnMenuItemClickListener(this@MyCreditActivity)
        }
    }
}
