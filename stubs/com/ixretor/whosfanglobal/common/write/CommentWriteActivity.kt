// TEMPORARY placeholder for common/write/CommentWriteActivity.kt (part "app shared layers"), still excluded with
// WriteActivity: only the intent the comment list builds. Delete it when common/write leaves excluded.txt.
package com.ixretor.whosfanglobal.common.write

import android.content.Context
import android.content.Intent
import com.ixretor.whosfanglobal.api.data.content.Comment

class CommentWriteActivity : WriteActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context, type: Int, id: Int, parentComment: Comment?): Intent =
            Intent(context, CommentWriteActivity::class.java).putExtra("type", type).putExtra("id", id)
                .putExtra("parentComment", parentComment)
    }
}
