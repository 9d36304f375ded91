/*
 * Carries out a parsed star deep link by starting CommunityActivity for that star from the given
 * activity. The chosen tab, the open-write flag and the tags are passed as they come from
 * StarDeepLink.navigate.
 */
package com.ixretor.whosfanglobal.core.deeplink.navigator.star

import android.content.Intent
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.ixretor.whosfanglobal.community.CommunityActivity

class StarDeepLinkNavigator(
    uri: Uri,
    activity: FragmentActivity
) : StarDeepLink(uri, activity) {

    override fun starProcess(starNum: Int, initTab: Int, tags: String?, openWrite: Boolean) {

        val intent = CommunityActivity.newIntentForTab(activity, starNum, initTab, openWrite, tags)

        activity.startActivity(intent)
    }
}
