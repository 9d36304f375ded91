/*
 * Checks runtime permissions against the given context; each helper reduces to isGranted, which
 * makes one checkSelfPermission call per permission.
 */
package permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Runtime permission checks of the album scan screens. */
object PermissionChecker {
    @JvmStatic
    fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * An empty array gives true, since all holds over nothing.
     */
    @JvmStatic
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean = permissions.all { isGranted(context, it) }

    /** The ones not yet granted, in the given order. */
    @JvmStatic
    fun getDeniedPermissions(context: Context, permissions: Array<String>): List<String> =
        permissions.filterNot { isGranted(context, it) }

    /**
     * Same filter as getDeniedPermissions, but it takes a List and returns a mutable ArrayList;
     * with CAMERA denied and RECORD_AUDIO granted, [CAMERA, RECORD_AUDIO] gives [CAMERA].
     */
    @JvmStatic
    fun getNotGrantedPermissions(context: Context, permissions: List<String>): ArrayList<String> =
        ArrayList(permissions.filterNot { isGranted(context, it) })
}
