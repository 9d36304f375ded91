/*
 * Turns a star deep-link URI into a call to starProcess, which subclasses implement. navigate
 * first switches to the chart tab when the host is MainActivity. It then takes the star number
 * from the second path segment, and an optional third segment that chooses the tab and the write
 * flag. The "tags" query value is passed through unchanged, so /12/video?tags=a calls
 * starProcess(12, 1, "a").
 */
package com.ixretor.whosfanglobal.core.deeplink.navigator.star

import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.ixretor.whosfanglobal.core.deeplink.navigator.DeepLinkNavigatorService
import com.ixretor.whosfanglobal.MainActivity

abstract class StarDeepLink(
    val uri: Uri,
    val activity: FragmentActivity
) : DeepLinkNavigatorService {
    override fun navigate() {

        (activity as? MainActivity)?.let {
            it.showChartTab()
        }

        // With no path, only the chart tab switch happens.
        val path = uri.path ?: return

        if (path.isEmpty()) {
            return
        }

        // A leading "/" makes paths[0] empty, so the star number is paths[1]; a non-numeric or
        // missing segment opens nothing.
        val paths = path.split("/".toRegex()).toTypedArray()

        val starNum = paths.getOrNull(1)?.toIntOrNull() ?: return

        val value = uri.getQueryParameter("tags")

        // A link with only a star number opens tab 0.
        if (paths.size < 3) {
            starProcess(starNum = starNum, initTab = 0, value)
            return
        }

        // An unknown section name opens nothing, and no segment here selects tab 2.
        when (paths[2]) {
            "fan" -> starProcess(starNum = starNum, initTab = 0, value)
            "write" -> starProcess(starNum = starNum, initTab = 0, value, true)
            "video" -> starProcess(starNum = starNum, initTab = 1, value)
            "news" -> starProcess(starNum = starNum, initTab = 3, value)
        }
    }

    abstract fun starProcess(starNum: Int, initTab: Int, tags: String?, openWrite: Boolean = false)
}
