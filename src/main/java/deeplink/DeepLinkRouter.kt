/*
 * Chooses the navigator for a deep link by its host and runs it against the given activity.
 */
package deeplink

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixretor.whosfanglobal.core.deeplink.navigator.star.StarDeepLinkNavigator
import com.ixretor.whosfanglobal.deeplink.navigator.common.CommonDeepLinkNavigator

/**
 * Routes a deep link from the screen it arrives on: whosfanglobal://star/<star>/<tab> to the star's community page
 * (StarDeepLinkNavigator), every other link to CommonDeepLinkNavigator. Without a screen nothing opens.
 */
object DeepLinkRouter {

    fun route(uri: Uri, activity: FragmentActivity?) {
        if (activity == null) return
        // The host must equal "star" exactly. A link with no host or any other host goes to the
        // common navigator.
        if (uri.host == "star") StarDeepLinkNavigator(uri, activity).navigate()
        else CommonDeepLinkNavigator(uri, activity).navigate()
    }

    /**
     * A fragment that is not attached to an activity yields null here, so nothing opens.
     */
    fun route(uri: Uri, fragment: Fragment) = route(uri, fragment.activity)

    fun open(uri: Uri, activity: FragmentActivity?) = route(uri, activity)
}
