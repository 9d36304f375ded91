/*
 * Turns parsed deep-link actions into screens, dialogs and web pages by overriding the hooks of
 * DeepLinkNavigator, and acts on the activity that received the link. Many actions are gated on
 * the host being MainActivity, and several check V4AccountManager.accountDto for a signed-in user,
 * showing a login dialog instead. The web-URL path can hand off to vote detail, share a URL
 * externally or open WebViewActivity. The reward and offerwall paths run asynchronously, through a
 * lifecycle coroutine and a manager callback respectively.
 */
package com.ixretor.whosfanglobal.deeplink.navigator.common

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.dravedor.sdk.greenp.v3.GreenpReward
import com.ixretor.whosfanglobal.KeyboardVoteActivity
import com.ixretor.whosfanglobal.MainActivity
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.DefaultActivity
import com.ixretor.whosfanglobal.common.detail.DetailActivity
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.util.StringUtils
import com.ixretor.whosfanglobal.global.AppPreferences
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.global.getAdvertisingIdInfo
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.hanteochart.enums.ChartTypeEnum
import com.ixretor.whosfanglobal.hats.view.activity.HATSBaseActivity
import com.ixretor.whosfanglobal.login.LoginActivity
import com.ixretor.whosfanglobal.vote.detail.IxretorVoteDetailActivity
import com.ixretor.whosfanglobal.vote.event.EventDetailFragment
import com.ixretor.whosfanglobal.webview.WebViewActivity
import com.ixretor.whosfanglobal.webview.qrsync.QRSyncActivity
import dialog.AlertDialogBuilder
import java.util.Locale
import offerwall.OfferwallManager

/**
 * Keeps no state of its own; every action reads the uri and activity held by DeepLinkNavigator.
 */
class CommonDeepLinkNavigator(uri: Uri, activity: FragmentActivity) :
    DeepLinkNavigator(uri, activity) {

    override fun handleReward(uri: Uri) {
        // Acts only when the last path segment is exactly "reward" and a rewardId query parameter
        // is present; otherwise it does nothing.
        if (uri.pathSegments.lastOrNull() == "reward") {
            uri.getQueryParameter("rewardId")?.let { rewardId ->
                activity.lifecycleScope.launchWhenResumed {
                    V4AccountManager.getWhospangReward(rewardId)?.let {
                        val quantity = it.credit
                        // If the application context is missing, chargedMessage stays null and the
                        // dialog is still shown with no message.
                        val chargedMessage = WFApplication.context?.resources?.let { r ->
                            val ticket = r.getString(R.string.vote_tickets)
                            r.getString(R.string.gain_stamp_credit, "$quantity $ticket")
                        }

                        (AlertDialogBuilder()).run {
                            setMessage(chargedMessage)
                            build().show(activity.supportFragmentManager, "WHOSPANG_REWARD_COMPLETE")
                        }
                    } ?: run {
                        // A failed reward lookup is reported only on MainActivity; on other hosts
                        // it passes silently.
                        if (activity is MainActivity) {
                            (AlertDialogBuilder()).run {
                                setMessage(R.string.default_err_msg)
                                    build().show(
                                    activity.supportFragmentManager,
                                    "WHOSPANG_REWARD_FAILED"
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun openChart(path: String) {
        if (activity !is MainActivity) return
        activity.run {
            // The path is uppercased to match enum names and lowercased when passed on, so "album"
            // becomes "ALBUM", matches, and calls showChartOfType("album"); any unknown path falls
            // back to the chart tab.
            when (path.uppercase()) {
                ChartTypeEnum.GLOBAL.name -> showChartOfType(ChartTypeEnum.GLOBAL.name.lowercase())
                ChartTypeEnum.ALBUM.name -> showChartOfType(ChartTypeEnum.ALBUM.name.lowercase())
                ChartTypeEnum.SOUND.name -> showChartOfType(ChartTypeEnum.SOUND.name.lowercase())
                ChartTypeEnum.MUSIC.name -> showChartOfType(ChartTypeEnum.MUSIC.name.lowercase())
                ChartTypeEnum.STAR.name -> showChartOfType(ChartTypeEnum.STAR.name.lowercase())
                else -> showChartTab()
            }
        }
    }

    override fun openDetail(contentId: Int) {
        activity.run {
            val intent = DetailActivity.createIntent(this, contentId)
            startActivity(intent)
        }
    }

    override fun openEventDetail(id: Int, uri: Uri) {
        val newBundle = Bundle()
        // The event id reaches EventDetailFragment only through this "event_id" argument, hosted
        // inside DefaultActivity.
        newBundle.putInt("event_id", id);

        val evtIntent = DefaultActivity.newIntent(
            activity,
            EventDetailFragment::class.java,
            "EventDetailFragment",
            newBundle
        )

        activity.startActivity(evtIntent)
    }

    override fun openSystemLink(uri: Uri) {
        CommonUtils.openUri(activity, uri)
    }

    override fun openKeyboardVote() {
        if (activity is MainActivity) {
            // The login check applies only when the host is MainActivity; on any other activity
            // the keyboard vote screen opens without it.
            V4AccountManager.accountDto?.userDetail ?: run {
                (activity as MainActivity).showLoginDialog("next_deep_main")
                return
            }
        }

        val intent = Intent(activity, KeyboardVoteActivity::class.java)
        activity.startActivity(intent)
    }

    override fun openLogin() {
        // A user who is already signed in is never sent to the login screen again.
        V4AccountManager.accountDto?.userDetail?.let {
            return
        }

        activity.run { startActivity(LoginActivity.createIntent(this)) }
    }

    override fun openMain() {
        if (activity is MainActivity) {
            activity.showChartTab()
        }
    }

    override fun handleWebUrl(url: String, showHeaderParam: String?): Boolean {
        // Links containing "zendesk" skip the login gate; any other link needs a signed-in user,
        // else it returns false and MainActivity is given the whole deep link to resume after
        // login.
        if (!url.contains("zendesk")) {
            V4AccountManager.accountDto?.userDetail ?: run {
                if (activity is MainActivity) {
                    activity.showLoginDialog(uri.toString())
                }
                return false
            }
        }
        if (url.contains("webview.whosfan.io/vote/detail/")) {
            navigateVoteDetail(url, this)

            return false
        }

        val prefs = AppPreferences.getInstance(activity)

        // The flag is only cleared when MainActivity handles the link; other hosts leave it set.
        if (prefs.getBoolean("from_deeplinkactivity", false)) {
            if (activity is MainActivity) {
                prefs.remove("from_deeplinkactivity")
            }
        }

        // Only a value equal to "1", ignoring case, turns the header on; null, empty or "0" give
        // false.
        val showHeader = (!StringUtils.isEmpty(showHeaderParam)) && showHeaderParam.equals("1", true)

        activity.let {
            var to_external = false
            val segments = uri.pathSegments
            if (segments != null) {
                // This url is the deep link's own query parameter and is scoped to this block; the
                // WebView below still opens the url argument.
                val url = uri.getQueryParameter("url");
                for(segment in segments) {
                    // The first "external" path segment stops the loop and shares the url query
                    // parameter as text, if present, instead of opening a WebView.
                    if (segment.equals("external")) {
                        to_external = true

                        if (url != null) {
                            CommonUtils.shareText(activity, url)
                        }
                        break
                    }
                }
            }

            if (to_external) {
                return true
            } else {
                val intent = WebViewActivity.createIntent(activity, "", url, false, showHeader)
                it.startActivity(intent)
            }

            // Both the external share and the WebView path report true.
            return true
        }
    }

    override fun openOfferwall(uri: Uri) {
        val segments = uri.pathSegments

        // Every "offerwall" segment starts its own availability check, and each result is handed
        // to initOfferwall.
        for(segment in segments) {
            if (segment.equals("offerwall")) {
                val articleId = uri.getQueryParameter("id")

                OfferwallManager.isAvailableForOfferwall(activity, id = articleId) { res, _ ->
                    this@CommonDeepLinkNavigator.initOfferwall(res)
                }
            }
        }
    }

    /**
     * 투표 상세 URL에서 투표 ID를 추출해 해당 투표로 이동
     */
    private fun navigateVoteDetail(url: String, deepLinkGlobal: CommonDeepLinkNavigator) {
        // Everything after "detail/" and before any "?lang" is taken as the vote id, e.g.
        // ".../vote/detail/42?lang=en" gives "42".
        val split = url.split("detail/")
        val lang_split = split[1].split("?lang")

        try {
            deepLinkGlobal.openVote(lang_split[0], deepLinkGlobal.uri)
        } catch (e: IndexOutOfBoundsException) {
            //do nothing
        }
    }

    override fun openQrSync(sessionId: String, isFromLink: Boolean) {
        // QR sync is only opened from MainActivity.
        if (activity !is MainActivity) return

        val intent = QRSyncActivity.createIntent(activity, sessionId, isFromLink)
        activity.startActivity(intent)
    }

    override fun openHats() {
        // HATS is only opened from MainActivity.
        if (activity !is MainActivity) return

        val intent = HATSBaseActivity.createIntent(activity, 0)
        activity.startActivity(intent)
    }

    override fun openStore() {
        if (activity is MainActivity) {
            // The vote tab is switched to before the login check, so a signed-out user still lands
            // on that tab with the login dialog over it.
            activity.showVoteTab()

            V4AccountManager.accountDto?.userDetail ?: run {
                (activity as MainActivity).showLoginDialog("next_deep_main")
                return
            }
        } else if (activity is WebViewActivity) {
            V4AccountManager.accountDto?.userDetail ?: run {
                (activity as WebViewActivity).showLoginDialog("next_deep_main")
                return
            }
        }

        // Hosts other than MainActivity and WebViewActivity reach the store with no login check.
        activity.run {
            val intent = WebViewActivity.createIntent(
                activity,
                "",
                "https://webview.whosfan.io/purchase/store",
                false,
                false
            )
            this.startActivity(intent)
        }
    }

    override fun openCertificate(token: String) {
        activity.run {
            val intent = WebViewActivity.createIntent(
                this,
                "",
                "https://webview.whosfan.io/certificate/verify?certificateToken=${token}&lang=${Locale.getDefault().language}",
                false,
                false
            )
            this.startActivity(intent)
        }
    }

    override fun openVote(id: String, uri: Uri) {
        Log.d("TestTAG", "voteProcess: ${uri} / ${uri.getQueryParameter("isHMA")} / ${uri.query}")
        // toBoolean gives true only for "true" in any case; any other value or an absent parameter
        // gives false.
        val isHMAVote = uri.getQueryParameter("isHMA")?.toBoolean() ?: false
        val intent = IxretorVoteDetailActivity.createIntent(activity, id, null, uri, isHMAVote)
        activity.startActivity(intent)
    }

    /**
     * The availability result is stored before the builder is set up and the offerwall is started
     * on the current activity.
     */
    private fun initOfferwall(res: Boolean) {
        OfferwallManager.setOfferwall(res)

        val advertisingInfo = WFApplication.getAdvertisingIdInfo()

        val offerwallBuilder = GreenpReward.offerwallBuilder
        // The advertising id is used as the app's unique key; if the builder is null, both
        // settings are skipped and the null builder is still passed on.
        offerwallBuilder?.setAppUniqKey(advertisingInfo?.id)
        offerwallBuilder?.setUseGreenpFontStyle(false)

        OfferwallManager.setOfferwallBuilder(offerwallBuilder)
        OfferwallManager.startOfferwall(activity)
    }
}
