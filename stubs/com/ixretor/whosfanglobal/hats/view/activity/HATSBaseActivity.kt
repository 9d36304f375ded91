// TEMPORARY placeholder for hats/view/activity/HATSBaseActivity.kt (part "chat, scan, search, stars"), still in
// excluded.txt. Delete it when that file leaves build-tools/excluded.txt.
package com.ixretor.whosfanglobal.hats.view.activity

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

class HATSBaseActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context, position: Int, referIdx: String? = null): Intent =
            Intent(context, HATSBaseActivity::class.java).putExtra("position", position)
    }
}
