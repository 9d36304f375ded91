// TEMPORARY placeholder for deeplink.DeepLinkRouter (part "app start"), not written yet: records the links the
// screens route. Delete this file when the real DeepLinkRouter is in the build.
package deeplink

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object DeepLinkRouter {
    val routed = ArrayList<Uri>()

    fun route(uri: Uri, activity: FragmentActivity?) { routed.add(uri) }

    fun route(uri: Uri, fragment: Fragment) { routed.add(uri) }

    fun open(uri: Uri, activity: FragmentActivity?) { routed.add(uri) }
}
