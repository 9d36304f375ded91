/*
 * Shows one rolling-banner image for a vote event and opens that vote through a deep link when
 * tapped. If the user lacks account details or an analytics token, a tap shows a login dialog
 * tagged with nextActionPrefix instead. The fragment stays registered on EventBus between
 * onCreateView and onDestroyView, and a ContentEvent carrying the same tag then opens the vote.
 * The banner data arrives as a parcelable argument set by newInstance and read in loadArguments.
 */
package com.ixretor.whosfanglobal.vote.banner

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.apiv4.event.RollingBannerList
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import dialog.AlertDialogBuilder
import event.ContentEvent
import java.util.Locale
import databinding.FragmentVoteBannerBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import deeplink.DeepLinkRouter

class VoteBannerFragment : Fragment(), AlertDialogFragment.AlertDialogListener {
    lateinit var binding: FragmentVoteBannerBinding
    private var rollingBannerList: RollingBannerList? = null

    /**
     * Base of the nextAction tag; onCreateView appends the event index so the tag is specific to
     * this banner.
     */
    private var nextActionPrefix = "nextaction_banner"

    companion object {
        fun newInstance(data: RollingBannerList): VoteBannerFragment {
            val fragment = VoteBannerFragment()
            val args = Bundle().apply {
                putParcelable("rolling_banner_list", data)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private fun loadArguments() {
        arguments?.let {
            rollingBannerList = it.getParcelable<RollingBannerList>("rolling_banner_list")
        }
    }

    private fun openVoteUri() {
        // Requires the hosting context to be a FragmentActivity, because the cast throws
        // otherwise.
        DeepLinkRouter.open(Uri.parse("whosfanglobal://vote/" + rollingBannerList?.getEventIdx()), context as FragmentActivity)
    }

    private fun showLoginDialog(nextAction : String) {
        val arguments : Bundle? = Bundle()
        arguments?.putString("nextAction", nextAction)

        val alertDialog : DialogFragment = AlertDialogBuilder()
            .setMessage(R.string.msg_login_required)
            .setPositiveButton(R.string.ok)
            .setArguments(arguments)
            .build()

        // If the fragment has no activity, the dialog is not shown and nothing else happens.
        alertDialog.show(activity?.supportFragmentManager ?: return, "dlg_login")
    }

    fun onBannerClick() {
        val deviceId = AnalyticsTracker.token
        val account = V4AccountManager.accountDto

        // The vote opens only when both a user detail and an analytics token are present.
        if (account?.userDetail == null || deviceId == null) {
            showLoginDialog(nextActionPrefix)
        } else {
            openVoteUri()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_vote_banner, container, false)
        binding.listener = this

        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        loadArguments()

        // For event index 12 the tag becomes nextaction_banner12, which onEvent compares against.
        nextActionPrefix += rollingBannerList?.getEventIdx()

        return binding.root
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe
    fun onEvent(event: ContentEvent) {
        // Only events whose nextAction matches this banner's tag open the vote; all others are
        // ignored.
        if (nextActionPrefix == event.nextAction) {
            openVoteUri()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The image name is the event index plus the lowercased language: index 12 and lang EN
        // give 12_en.png.
        val imageUrl = "https://cdn.example/vote/contents/thumb/" + rollingBannerList?.getEventIdx() + "_" + rollingBannerList?.getLang()?.lowercase(Locale.ROOT) + ".png"

        Glide.with(this).load(imageUrl).into(binding.thumbnail)
    }

    /**
     * The login dialog's buttons and its dismissal trigger nothing in this fragment.
     */
    override fun onPositiveClick(dlg: Dialog, tag: String, bundle: Bundle?) {
    }

    override fun onDismissed(dlg: Dialog, tag: String) {
    }
}
