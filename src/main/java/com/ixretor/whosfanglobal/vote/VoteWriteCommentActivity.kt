/*
 * Screen for writing a comment or reply on a vote, built on the shared WriteActivity editor with
 * crawling and hashtags off and at most one image. newIntent packs the vote id, parent comment id
 * and depth as extras that onCreate reads back. submitPost sends them with the text and uploaded
 * images through LikeService. writeCallback hands the returned Comment to deliverComment, which
 * returns a result, warns about credit or just closes.
 */
package com.ixretor.whosfanglobal.vote

import network.DataCallback
import network.LikeService
import network.ServiceLocator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import response.ApiResult
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.content.Comment
import com.ixretor.whosfanglobal.common.write.WriteActivity

class VoteWriteCommentActivity : WriteActivity() {
    private var voteId: String? = null
    private var parentCommentId: String? = null
    private var depth: String = "0"
    private var contents = ""

    /**
     * Every path through this callback hides the progress indicator before deliverComment runs.
     */
    private val writeCallback = object : DataCallback<ApiResult<Comment>>() {
        override fun onError(e: Throwable?) {
            hideProgress()

            deliverComment(null)
        }

        override fun onSuccess(result: ApiResult<Comment>?) {
            hideProgress()

            // A null result is routed to onError, which closes the screen without a result.
            if (result == null) {
                onError(null)
                return
            }

            if (result.isSuccess()) {
                deliverComment(result.data)
            } else {
                deliverComment(null)
            }
        }
    }

    /**
     * Builds the upload path from the user, the vote and the current time: user 42, vote 7 at
     * millis 1000 gives image/mobile/vote/42/7/1000. A missing account puts null in the user
     * segment.
     */
    override fun buildS3Key() : String {
        val curr = System.currentTimeMillis()
        return "image/mobile/vote/" + getAccountManager()?.accountDto?.userDetail?.userIdx + '/' + voteId + '/' + curr
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = intent?.extras
        if (bundle != null) {
            voteId = bundle.getString("id")
            parentCommentId = bundle.getString("parentCommentId")
            depth = bundle.getString("depth") ?: "0"
        }

        setTitle(R.string.input_comment)
        etContents?.setHint(R.string.hint_write_contents_comment)
    }

    override fun submitPost() {
        contents = getContentText()
        ServiceLocator.getService(LikeService::class.java).writeComment(voteId, parentCommentId, depth, contents, getUploadedImages(), writeCallback)
    }

    private fun deliverComment(comment: Comment?) {
        if (isFinishing || isDestroyed) {
            // 이미 종료 중인 화면이면 결과를 처리하지 않음
            return
        }

        // The state match ignores case, and only this branch sets RESULT_OK, returning
        // parentCommentId in the result Intent.
        if (comment != null && "SUCCESS".equals(comment.state, ignoreCase = true)) {
            val intent = Intent().apply {
                putExtra("parentCommentId", parentCommentId)
            }

            setResult(Activity.RESULT_OK, intent)
            finish()
        } else if (comment != null && "BALANCE_INSUFFICIENT".equals(comment.state, ignoreCase = true)) {
            // The screen stays open here, so the typed comment is not discarded.
            showAlertDialog(R.string.msg_credit_not_enough_write_post)
        } else {
            // Failures and unknown states close the screen without calling setResult, so the
            // caller gets the Activity's default canceled result.
            finish()
        }
    }

    /*** static ******************************************************************************/
    companion object {
        fun newIntent(context: Context, voteId: String, parentCommentId: String?, depth: String): Intent {
            return Intent(context, VoteWriteCommentActivity::class.java).apply {
                putExtra("id", voteId)
                putExtra("parentCommentId", parentCommentId)
                putExtra("depth", depth)
            }
        }
    }

    /*** base ********************************************************************************/
    override fun isCrawlEnabled(): Boolean = false
    override fun isHashtagEnabled(): Boolean = false
    override fun getMaxImageCount(): Int = 1
}
