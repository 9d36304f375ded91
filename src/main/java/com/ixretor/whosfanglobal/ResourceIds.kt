/*
 * @JvmField on an object property lets Java read ResourceIds.toolbar as a plain static field.
 */
package com.ixretor.whosfanglobal

/** View ids that code outside the screens' own layouts looks up. */
object ResourceIds {
    @JvmField val toolbar = R.id.toolbar
}
