/*
 * Opens one web page inside a fragment picked from the intent's "url" extra and sets up the
 * toolbar around it. onCreate reads the extras, picks a fragment by testing URL substrings in a
 * fixed order, and hands it to showFragment. showFragment configures the toolbar and replaces the
 * fragment container. The companion builds intents with the same extra keys that readIntentExtras
 * reads. The activity also listens for the login-required alert it can show.
 */
package com.ixretor.whosfanglobal.webview

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.BaseActivity
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.common.util.StringUtils
import com.ixretor.whosfanglobal.webview.news.NewsDetailWebViewFragment
import com.ixretor.whosfanglobal.webview.promotion.HMAPromotionWebViewFragment
import com.ixretor.whosfanglobal.webview.store.StoreWebViewFragment
import com.ixretor.whosfanglobal.webview.verify.VerifyWebViewFragment
import com.ixretor.whosfanglobal.webview.whosfanlogin.WhosfanLoginWebView
import dialog.AlertDialogBuilder

class WebViewActivity : BaseActivity(), AlertDialogFragment.AlertDialogListener {

    private var title: String? = null
    private var url: String? = null
    private var showControl = false
    private var showHeader = true

    /**
     * A missing "show_control" or "show_header" extra reads as true, which overrides the false
     * initial value of showControl; the four-argument createIntent never sets "show_header", so
     * the header is shown.
     */
    private fun readIntentExtras() {
        intent?.let {
            title = it.getStringExtra("title")
            url = it.getStringExtra("url")
            showControl = it.getBooleanExtra("show_control", true)
            showHeader = it.getBooleanExtra("show_header", true)
        }
    }

    private fun showFragment(fragment: Fragment) {
        // The toolbar is hidden when showControl is false, but its title is still set; the back
        // button and the menu handler are wired only when controls are shown.
        findViewById<WFToolbar>(R.id.toolbar)!!.run {
            if (!showControl) {
                visibility = View.GONE
            } else {
                setDisplayShowLogoEnabled(false)
                setDisplayShowBackEnabled(true)
                setOnMenuItemClickListener { onToolbarMenuItemClick(this@WebViewActivity, it) }
            }

            if (StringUtils.isEmpty(this@WebViewActivity.title)) {
                setDisplayShowTitleEnabled(false)
            } else {
                setDisplayShowTitleEnabled(true)
                setTitle(this@WebViewActivity.title)
            }

            supportFragmentManager.beginTransaction().run {
                replace(R.id.frg_web, fragment)
                commit()
            }
        }
    }

    /**
     * Only the back item finishes the activity; any other menu id does nothing.
     */
    private fun onToolbarMenuItemClick(activity: WebViewActivity, menuId: Int) {
        when (menuId) {
            R.id.ab_back -> {
                activity.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_web)

        readIntentExtras()

        // The first matching branch wins, so a URL containing both "store" and "fannews" opens the
        // store fragment; url!! throws if the "url" extra was absent.
        val fragment: IxretorWebViewFragment =
            when {
                url!!.contains("store") -> {
                    // The store fragment always gets false here, whatever showControl says.
                    StoreWebViewFragment.newInstance(url!!, false)
                }
                url!!.contains("fannews") -> {
                    NewsDetailWebViewFragment.newInstance(url, showControl)
                }
                url!!.contains("https://webview.whosfan.io/certificate/verify") -> {
                    VerifyWebViewFragment.create(url!!)
                }
                // Only a URL containing this whole authorization address opens the login web view.
                url!!.contains("https://api.fanservice.example/oauth/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_url=whosfanglobal%3A%2F%2Fauthorize") -> {
                    WhosfanLoginWebView.newInstance(url!!)
                }
                url!!.contains("https://awards.service.example/promotion") -> {
                    HMAPromotionWebViewFragment.create()
                }
                // Reached only when no substring matched; the generic fragment gets showControl as
                // its second argument.
                showControl -> {
                    IxretorWebViewFragment.newInstance(url, true, showHeader)
                }
                else -> {
                    IxretorWebViewFragment.newInstance(url, false, showHeader)
                }
            }
        showFragment(fragment)
    }

    /**
     * The positive button only closes the dialog; the "nextAction" put into the arguments by
     * showLoginDialog is not read here.
     */
    override fun onPositiveClick(dlg: Dialog, tag: String, data: Bundle?) {
        dlg.dismiss()
    }

    override fun onDismissed(dlg: Dialog, tag: String) {
        dlg.dismiss()
    }

    /**
     * The tag "dlg_login" identifies this dialog to the listener callbacks, which close it
     * whatever the tag.
     */
    fun showLoginDialog(nextAction: String?) {
        val bundle = Bundle()
        bundle.putString("nextAction", nextAction)
        val dialog = AlertDialogBuilder().
        setTitle(R.string.alert_notice).
        setMessage(R.string.msg_login_required).
        setPositiveButton(R.string.ok).
        setNegativeButton(R.string.cancel).
        setArguments(bundle).
        build()
        dialog.show(supportFragmentManager, "dlg_login")
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context?, title: String?, url: String?, showControl: Boolean): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            intent.putExtra("show_control", showControl)
            return intent
        }

        @JvmStatic
        fun createIntent(context: Context?, title: String?, url: String?, showControl: Boolean, showHeader: Boolean): Intent =
            createIntentWithHeader(context, title, url, showControl, showHeader)

        fun createIntentWithHeader(context: Context?, title: String?, url: String?, showControl: Boolean, showHeader: Boolean): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            intent.putExtra("show_control", showControl)
            intent.putExtra("show_header", showHeader)
            return intent
        }
    }
}
