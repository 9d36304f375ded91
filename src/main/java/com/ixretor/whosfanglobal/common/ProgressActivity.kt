/*
 * BaseActivity implements this by showing or hiding a view with id progress, when that view
 * exists.
 */
package com.ixretor.whosfanglobal.common

/** A screen that can show a progress indicator on behalf of its fragments (CommonUtils.show/hideFragmentProgress). */
interface ProgressActivity {
    fun showProgress()
    fun hideProgress()
}
