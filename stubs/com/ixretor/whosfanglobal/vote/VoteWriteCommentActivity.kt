// TEMPORARY placeholder for vote/VoteWriteCommentActivity.kt (part "vote, chart and web"), still in excluded.txt
// because it extends common/write/WriteActivity, which is not in the build yet. Delete it when that file builds.
package com.ixretor.whosfanglobal.vote

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

class VoteWriteCommentActivity : AppCompatActivity() {
    companion object {
        fun newIntent(context: Context, voteId: String, parentCommentId: String?, depth: String): Intent =
            Intent(context, VoteWriteCommentActivity::class.java).putExtra("id", voteId)
                .putExtra("parentCommentId", parentCommentId).putExtra("depth", depth)
    }
}
