// TEMPORARY placeholder for common.detail.DetailActivity (the content detail screen of the flat app), which is not
// in the tree: only the intent the detail deep link builds. Delete when the real screen is written.
package com.ixretor.whosfanglobal.common.detail

import android.content.Context
import android.content.Intent
import com.ixretor.whosfanglobal.common.BaseActivity

class DetailActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context, contentId: Int): Intent =
            Intent(context, DetailActivity::class.java).putExtra("content_id", contentId)
    }
}
