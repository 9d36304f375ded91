package com.ixretor.whosfanglobal.deeplink.navigator.common

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import offerwall.OfferwallManager

class CommonDeepLinkNavigator(uri: Uri, activity: FragmentActivity) :
    DeepLinkNavigator(uri, activity) {

    override fun handleReward(uri: Uri) {
        if (uri.path == "/reward") {
            uri.getQueryParameter("rewardId")?.let { rewardId ->
                CoroutineScope(Dispatchers.Main).launch {
                    V4AccountManager.claimReward(rewardId)?.let {
                        val quantity = it.quantity
                        val chargedMessage = WFApplication.getAppContext()?.resources?.let { r ->
                            val ticket = r.getString(R.string.vote_tickets)
                            r.getString(R.string.gain_stamp_credit, "$quantity $ticket")
                        }

                        (AlertDialogBuilder()).run {
                            setMessage(chargedMessage)
                            setGravity(0)
                            build().show(activity.supportFragmentManager, "WHOSPANG_REWARD_COMPLETE")
                        }
                    } ?: run {
                        if (activity is MainActivity) {
                            (AlertDialogBuilder()).run {
                                setMessageResId(R.string.default_err_msg)
                                setGravity(0)
                                build().show(
                                    (activity as MainActivity).supportFragmentManager,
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
        (activity as MainActivity).run {
            when (path.uppercase()) {
                ChartTypeEnum.GLOBAL.name -> openChartType(ChartTypeEnum.GLOBAL.name.lowercase())
                ChartTypeEnum.ALBUM.name -> openChartType(ChartTypeEnum.ALBUM.name.lowercase())
                ChartTypeEnum.SOUND.name -> openChartType(ChartTypeEnum.SOUND.name.lowercase())
                ChartTypeEnum.MUSIC.name -> openChartType(ChartTypeEnum.MUSIC.name.lowercase())
                ChartTypeEnum.STAR.name -> openChartType(ChartTypeEnum.STAR.name.lowercase())
                else -> closeOverlays()
            }
        }
    }

    override fun openDetail(contentId: Int) {
        if (activity is MainActivity) {
            (activity as MainActivity).closeOverlays()
        }

        activity.run {
            val intent = DetailActivity.createIntent(this, contentId)
            startActivity(intent)
        }
    }

    override fun openEventDetail(id: Int, uri: Uri) {
        val newBundle = Bundle()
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
        if (activity is MainActivity) {
            (activity as MainActivity).closeOverlays()
        }

        CommonUtils.openUri(activity, uri)
    }

    override fun openKeyboardVote() {
        if (activity is MainActivity) {
            (activity as MainActivity).closeOverlays()

            V4AccountManager.getAccount()?.userDetail ?: run {
                (activity as MainActivity).showLoginRequired("next_deep_main")
                return
            }
        }

        val intent = Intent(activity, KeyboardVoteActivity::class.java)
        activity.startActivity(intent)
    }

    override fun openLogin() {
        if (activity is MainActivity) {
            (activity as MainActivity).closeOverlays()
        }

        V4AccountManager.getAccount()?.userDetail?.let {
            return
        }

        activity.run { startActivity(LoginActivity.newIntent(this)) }
    }

    override fun openMain() {
        if (activity is MainActivity) {
            (activity as MainActivity).showMainTab()
        }
    }

    override fun handleWebUrl(url: String, showHeaderParam: String?): Boolean {
        if (!url.contains("zendesk")) {
            V4AccountManager.getAccount()?.userDetail ?: run {
                if (activity is MainActivity) {
                    (activity as MainActivity).showLoginRequired(uri.toString())
                }
                return false
            }
        }
        if (url.contains("webview.whosfan.io/vote/detail/")) {
            navigateVoteDetail(url, this)

            return false
        }

        val prefs = AppPreferences.getInstance(activity)

        if (prefs.getBoolean("from_deeplinkactivity", false)) {
            if (activity is MainActivity) {
                prefs.remove("from_deeplinkactivity")
            }
        }

        val showHeader = (!StringUtils.isEmpty(showHeaderParam)) && showHeaderParam.equals("1", true)

        activity.let {
            var to_external = false
            val segments = uri.pathSegments
            if (segments != null) {
                val url = uri.getQueryParameter("url");
                for(segment in segments) {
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
                val intent = WebViewActivity.newIntent(activity, "", url, false, showHeader)
                it.startActivity(intent)
            }

            return true
        }
    }

    override fun openOfferwall(uri: Uri) {
        val segments = uri.pathSegments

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
        val split = url.split("detail/")
        val lang_split = split[1].split("?lang")

        try {
            deepLinkGlobal.openVote(lang_split[0], deepLinkGlobal.uri)
        } catch (e: IndexOutOfBoundsException) {
            //do nothing
        }
    }

    override fun openQrSync(sessionId: String, isFromLink: Boolean) {
        if (activity !is MainActivity) return

        val intent = QRSyncActivity.newIntent(activity, sessionId, isFromLink)
        activity.startActivity(intent)
    }

    override fun openHats() {
        if (activity !is MainActivity) return

        val intent = HATSBaseActivity.newIntent(activity, 0)
        activity.startActivity(intent)
    }

    override fun openStore() {
        if (activity is MainActivity) {
            (activity as MainActivity).showStoreTab()

            V4AccountManager.getAccount()?.userDetail ?: run {
                (activity as MainActivity).showLoginRequired("next_deep_main")
                return
            }
        } else if (activity is WebViewActivity) {
            V4AccountManager.getAccount()?.userDetail ?: run {
                (activity as WebViewActivity).showLoginRequired("next_deep_main")
                return
            }
        }

        activity.run {
            val intent = WebViewActivity.newIntent(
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
        if (activity is MainActivity) {
            (activity as MainActivity).closeOverlays()
        }

        activity.run {
            val intent = WebViewActivity.newIntent(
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
        val isHMAVote = uri.getQueryParameter("isHMA")?.toBoolean() ?: false
        val intent = IxretorVoteDetailActivity.newIntent(activity, id, null, uri, isHMAVote)
        activity.startActivity(intent)
    }

    private fun initOfferwall(res: Boolean) {
        OfferwallManager.setOfferwall(res)

        val advertisingInfo = WFApplication.getAdvertisingInfo()

        val offerwallBuilder = GreenpReward.getOfferwallBuilder()
        offerwallBuilder.setAppUniqKey(advertisingInfo?.id)
        offerwallBuilder.setUseGreenpFontStyle(false)

        OfferwallManager.setOfferwallBuilder(offerwallBuilder)
        OfferwallManager.startOfferwall(activity)
    }
}
