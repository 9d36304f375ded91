// TEMPORARY placeholder for vote/detail/IxretorVoteDetailActivity.kt (part "vote, chart and web"), still in
// excluded.txt. Delete it when that file leaves build-tools/excluded.txt.
package com.ixretor.whosfanglobal.vote.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity

class IxretorVoteDetailActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context, id: String, code: String?, deepLink: Uri?, isHMA: Boolean): Intent =
            Intent(context, IxretorVoteDetailActivity::class.java).putExtra("vote_id", id)
    }
}
