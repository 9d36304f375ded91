/*
 * Shows the app's version label and update state, and sends taps on five buttons to policy web
 * pages, the open-source license list or the app's market page. The host calls bindToolbar through
 * ScreenBinder to set the title and back handling. onCreateView creates the binding, and
 * onViewCreated then fills in the labels and attaches one shared listener to every button. Since
 * onViewCreated reads the binding, it must come after onCreateView, which the fragment lifecycle
 * ensures.
 */
package com.ixretor.whosfanglobal.my.appinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv3.version.UpdateState
import com.ixretor.whosfanglobal.api.apiv3.version.VersionInfo
import com.ixretor.whosfanglobal.common.DefaultActivity
import com.ixretor.whosfanglobal.common.ScreenBinder
import com.ixretor.whosfanglobal.common.util.MarketUtils
import com.ixretor.whosfanglobal.common.util.openMarketPage
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.webview.WebViewActivity
import java.util.Locale
import databinding.AppInfoBinding

class AppInfoFragment : Fragment(), ScreenBinder {

    companion object {
    }

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: AppInfoBinding

    /**
     * Chooses the action from the tapped view's id; any id not listed here does nothing.
     */
    private fun onButtonClick(view: View) {
        when (view.id) {
            R.id.btn_privacy_policy -> {
                openPrivacyPolicy()
            }
            R.id.btn_terms -> {
                openServiceTerms()
            }
            R.id.btn_responsibility -> {
                openDisclaimer()
            }
            R.id.btn_open_source -> {
                openOpenSourceLicenses()
            }
            R.id.btn_update -> {
                openAppUpdate()
            }
        }
    }

    /**
     * One listener instance is shared by all five buttons in onViewCreated, and onButtonClick
     * tells them apart by id.
     */
    private val clickListener = View.OnClickListener { view ->
        onButtonClick(view)
    }

    /**
     * Only the back item is handled, and it finishes the whole host activity rather than popping
     * this fragment.
     */
    private fun onToolbarMenuItemClick(menuItemId: Int) {
        when (menuItemId) {
            R.id.ab_back -> {
                activity?.finish()
            }
        }
    }

    private fun openOpenSourceLicenses() {
        // Returns early when the fragment is detached, so the requireContext call below cannot
        // throw.
        context ?: return
        startActivity(DefaultActivity.newIntent(requireContext(), OSLFragment::class.java, "OSLFragment"))
    }

    private fun openPrivacyPolicy() {
        val context = context ?: return
        // The device locale's language code, such as "en" for an English locale, is sent as a
        // query parameter so the page can match the app's language.
        val lang: String = Locale.getDefault().language
        val title = getString(R.string.privacy_policy)
        val url = "http://portal.example/policy/privacy?from=app&lang=$lang"
        startActivity(WebViewActivity.createIntent(context, title, url, false))
    }

    /**
     * Builds the same kind of intent as openPrivacyPolicy; only the title resource and the URL
     * path differ.
     */
    private fun openDisclaimer() {
        val context = context ?: return
        val lang: String = Locale.getDefault().language
        val title = getString(R.string.cut_line_responsibility)
        val url = "http://portal.example/policy/disclaimer?from=app&lang=$lang"
        startActivity(WebViewActivity.createIntent(context, title, url, false))
    }

    private fun openServiceTerms() {
        val context = context ?: return
        val lang: String = Locale.getDefault().language
        val title = getString(R.string.service_terms)
        val url = "http://portal.example/policy/service?from=app&lang=$lang"
        startActivity(WebViewActivity.createIntent(context, title, url, false))
    }

    private fun openAppUpdate() {
        val context = context ?: return
        // Passes this app's own package name, so the market page shown is for this app.
        MarketUtils.openMarketPage(context, context.applicationInfo.packageName, "appInfo")
    }

    /**
     * A null toolbar leaves nothing configured and no back handling.
     */
    override fun bindToolbar(toolbar: WFToolbar?) {
        toolbar?.let { actionBar ->
            actionBar.setTitle(R.string.app_info)
            actionBar.setDisplayShowLogoEnabled(false)
            actionBar.setBackgroundColor(ResourcesCompat.getColor(actionBar.resources, R.color.divider, null))
            actionBar.setOnMenuItemClickListener { item ->
                onToolbarMenuItemClick(item)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without the parent container, so layout params from the root come from the
        // layout itself.
        binding = AppInfoBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The version text goes into the current_version string resource as a format argument.
        binding.txtCurrentVersion.text = getString(R.string.current_version, "2.10.12(335)")
        // Non-release builds get a QC suffix on the version label
        if (!"release".equals("release", ignoreCase = true)) {
            binding.txtCurrentVersion.append(" -QC")
        }

        // A null instance is treated as up to date: the label reads latest_version and the update
        // button is hidden.
        val versionInfo = VersionInfo.getInstance()
        if (versionInfo == null) {
            binding.txtUpdateState.setText(R.string.latest_version)
            // INVISIBLE keeps the button's space in the layout, so the row does not shift between
            // the two states.
            binding.btnUpdate.visibility = View.INVISIBLE
        } else {
            // If the fragment is detached, neither the label nor the button changes, and both keep
            // their layout defaults.
            context?.let {
                // Forced and suggested updates look the same here; any other state leaves the view
                // as the layout defined it.
                when (versionInfo.checkUpdateState(it)) {
                    UpdateState.UPDATE_FORCE, UpdateState.UPDATE_SUGGEST -> {
                        binding.btnUpdate.visibility = View.VISIBLE
                        binding.txtUpdateState.setText(R.string.need_update)
                    }
                    UpdateState.UPDATE_NEEDLESS -> {
                        binding.btnUpdate.visibility = View.INVISIBLE
                        binding.txtUpdateState.setText(R.string.latest_version)
                    }
                    else -> {}
                }
            }
        }

        // The update button gets its listener even when it is invisible; an invisible view does
        // not receive taps.
        binding.btnUpdate.setOnClickListener(clickListener)
        binding.btnTerms.setOnClickListener(clickListener)
        binding.btnPrivacyPolicy.setOnClickListener(clickListener)
        binding.btnOpenSource.setOnClickListener(clickListener)
        binding.btnResponsibility.setOnClickListener(clickListener)
    }
}
