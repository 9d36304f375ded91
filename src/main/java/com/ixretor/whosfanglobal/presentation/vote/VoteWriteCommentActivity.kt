/*
 * Comment-writing screen for a vote detail page, built on WriteActivity. onCreate reads the vote
 * id, parent comment id and depth from the extras that createIntent puts on the intent, and the
 * shared editor is limited to one image with hashtags and crawling turned off.
 * writeCommentCallback hides the progress indicator and turns the server reply into a Comment, or
 * null on error or failure. It then passes that value to writeCompleted, which decides whether to
 * return a result, show an alert or just close.
 */
package com.ixretor.whosfanglobal.presentation.vote

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.write.WriteActivity
import com.ixretor.whosfanglobal.data.api.data.content.Comment
import com.ixretor.whosfanglobal.data.api.lambda.DefaultCallback
import com.ixretor.whosfanglobal.data.api.response.BaseResponse

/**
 * 마음의 한표 > 상세화면 > 댓글쓰기 Activity
 */
class VoteWriteCommentActivity : WriteActivity() {
    var id: String? = null
    var parentCommentId: String? = null
    /**
     * Kept as a string and reset to "0" in onCreate when the depth extra is missing.
     */
    var depth: String = "0"
    var text: String = ""

    private var writeCommentCallback: DefaultCallback<BaseResponse<Comment>> =
        object : DefaultCallback<BaseResponse<Comment>>() {
            override fun onError(t: Throwable?) {
                hideProgress()
                writeCompleted(null)
            }

            override fun onResponse(response: BaseResponse<Comment>?) {
                hideProgress()
                // A null response is handled the same way as a transport error, so the screen
                // still closes.
                if (response == null) {
                    onError(null)
                    return
                }
                if (response.isSuccess()) {
                    writeCompleted(response.data, )
                } else {
                    writeCompleted(null)
                }
            }
        }

    private fun writeCompleted(comment: Comment?) {
        // Skips all handling once the activity is finishing or destroyed, so a late callback calls
        // no setResult, finish or dialog on a dead screen.
        if (isFinishing || isDestroyed) {
            return
        }

        if (comment != null && "SUCCESS".equals(comment.state, ignoreCase = true)) {
            val intent = Intent()
            // Echoes back the parent comment id that came in, which may be null.
            intent.putExtra(ARG_PARENT_COMMENT_ID, parentCommentId)
            setResult(RESULT_OK, intent)
            finish()
        } else if (comment != null && "BALANCE_INSUFFICIENT".equals(
                comment.state,
                ignoreCase = true
            )
        ) {
            // The activity stays open here, so the typed comment is kept.
            showAlertDialog(R.string.error_not_enough_jjak)
        } else {
            // Any other state, a null comment or a failed response closes the screen without
            // setting a result, so the caller sees a cancel.
            finish()
        }
    }//end of writeCompleted()

    /**
     *
     * @see [WriteActivity.getUploadDirPrefix]
     */
    override fun getUploadDirPrefix(): String {
        // The timestamp makes each upload folder distinct. For example, user 42 on vote 7 gives
        // image/mobile/vote/42/7/ followed by the millis. A missing account or id is written as
        // the text null.
        val curTime = System.currentTimeMillis()
        return "image/mobile/vote/" + accountManager?.account?.userDetail?.userIdx + "/" + id + "/" + curTime
    }

    override val uploadImageLimit: Int
        get() = 1

    override val isHashTagEnabled: Boolean
        get() = false

    override val isCrawlingEnabled: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intnet = intent
        intnet?.let {
            val extra = it.extras
            if (extra != null) {
                id = extra.getString(ARG_ID)
                parentCommentId = extra.getString(ARG_PARENT_COMMENT_ID)
                extra.getString(ARG_DEPTH)?.let {
                    depth = it
                } ?: run {
                    depth = "0"
                }
            }
        }

        setTitle(R.string.comment)

        if (etContents != null) {
            etContents?.setHint(R.string.text_comment_hint)
        }
    }

    companion object {
        /**
         * Puts the extras under the keys that onCreate reads back; parentCommentId may be null.
         */
        fun createIntent(context: Context, voteId: String, parentCommentId: String?, depth: String): Intent {
            val intent = Intent(context, VoteWriteCommentActivity::class.java)
            intent.putExtra(ARG_ID, voteId)
            intent.putExtra(ARG_PARENT_COMMENT_ID, parentCommentId)
            intent.putExtra(ARG_DEPTH, depth)
            return intent
        }

        const val ARG_ID: String = "id"
        const val ARG_PARENT_COMMENT_ID: String = "parentCommentId"
        const val ARG_DEPTH: String = "depth"
    }
}
