/*
 * Lets the user write a comment with at most one image, either on an event (type 1) or as a
 * regular comment or reply, and sends it through LikeService. onCreate reads the type, target and
 * optional parent comment from the extras that createIntent builds, then resolves the parent id.
 * submitPost sends the request, and the shared callback passes the returned Comment to
 * onCommentResult. On success, the returned comment is given its text, depth, time, author and
 * image locally, posted as a CommentEvent on EventBus, and the screen finishes.
 */
package com.ixretor.whosfanglobal.common.write

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.content.Author
import com.ixretor.whosfanglobal.api.data.content.Comment
import com.ixretor.whosfanglobal.api.data.content.ImageData
import com.ixretor.whosfanglobal.common.util.DateFormatUtils
import event.CommentEvent
import java.util.TimeZone
import network.DataCallback
import network.LikeService
import network.ServiceLocator
import response.ApiResult

class CommentWriteActivity : WriteActivity() {
    private var writeType: Int = 2
    private var targetId: Int = -1
    private var parentId: Int = 0
    private var parentComment: Comment? = null

    /**
     * Example: user index 7 writing on target 15 gives image/mobile/comment/7/15/ followed by the
     * current milliseconds; type 1 uses the event folder instead.
     */
    override fun buildS3Key(): String {
        val currentTimeMillis = System.currentTimeMillis()
        return if (writeType == 1) {
            "image/mobile/event/${getAccountManager()?.accountDto?.userDetail?.userIdx}/${targetId}/${currentTimeMillis}"
        } else {
            "image/mobile/comment/${getAccountManager()?.accountDto?.userDetail?.userIdx}/${targetId}/${currentTimeMillis}"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.extras?.let {
            // If the extras lack type, getInt yields 0, which takes the regular-comment path
            // rather than the event path.
            writeType = it.getInt("type")
            targetId = it.getInt("id", -1)
            parentComment = it.getParcelable("parentComment")
        }

        // Replies stay one level deep. Answering top-level comment 42 gives parentId 42, and
        // answering a reply whose parentId is 42 also gives 42. Without a parent comment, parentId
        // stays 0.
        parentComment?.let {
            parentId = if (it.depth > 0) {
                it.parentId
            } else {
                it.id
            }
        }

        setTitle(R.string.input_comment)
        etContents?.setHint(R.string.hint_write_contents_comment)
    }

    override fun getMaxImageCount(): Int {
        // One image matches submitComment, which copies only the first uploaded image.
        return 1
    }

    override fun isCrawlEnabled(): Boolean {
        return false
    }

    override fun isHashtagEnabled(): Boolean {
        return false
    }

    private var commentText: String = ""
    private fun onCommentResult(result: Comment?) {
        // The callback can arrive after the screen has closed, and the result is then dropped.
        if (isFinishing || isDestroyed) return

        if (result != null && "SUCCESS".equals(result.state, ignoreCase = true)) {
            submitComment(result)
        } else if (result != null && "BALANCE_INSUFFICIENT".equals(result.state, ignoreCase = true)) {
            showAlertDialog(R.string.msg_credit_not_enough_write_post)
        } else {
            Toast.makeText(this, R.string.msg_failed, Toast.LENGTH_SHORT).show()
        }
    }

    override fun submitPost() {
        // Stored so that submitComment puts the same text on the local comment as was sent to the
        // server.
        commentText = etContents?.text.toString()
        val likeService = ServiceLocator.getService(LikeService::class.java)
        if (writeType == 1) {
            likeService.createEventComment(
                targetId,
                commentText,
                getUploadedImages(),
                commentCallback
            )
        } else {
            likeService.createComment(
                targetId,
                parentId,
                commentText,
                getUploadedImages(),
                commentCallback
            )
        }
    }

    private fun submitComment(comment: Comment) {
        comment.parentId = parentId
        comment.comment = commentText
        // A positive parentId marks a reply, which gets depth 1; a top-level comment gets depth 0.
        if (parentId > 0) {
            comment.depth = 1
        } else {
            comment.depth = 0
        }

        val timeZone = TimeZone.getDefault()
        // Shifts the current time back by the zone's raw offset, which excludes daylight saving;
        // in a zone at UTC+9 that is 32,400,000 ms earlier.
        val time = System.currentTimeMillis() - timeZone.rawOffset
        val rTime =
            DateFormatUtils.format(time, "yyyy-MM-dd HH:mm:ss.SSS")
        comment.rDate = rTime

        val author = Author()
        author.profile?.imageUrl = getAccountManager()?.accountDto?.userDetail?.profileUrl
        author.id = (getAccountManager()?.accountDto?.userDetail?.userIdx?.toInt()!!)
        author.name = getAccountManager()?.accountDto?.userDetail?.nickname
        comment.author = author

        getUploadedImages()?.let {
            if (it.size > 0) {
                val imageInfo = it[0]
                val imageData = ImageData()
                // The local file's path is used as the image URL, so the posted comment shows the
                // picture from the device.
                imageData.imageUrl = imageInfo.file?.absolutePath
                imageData.width = imageInfo.width
                imageData.height = imageInfo.height
                comment.imageFile = imageData
            }
        }
        comment.let {
            parentComment?.let {
                // Copies the parent's adapter position onto the new comment so that it travels
                // with the event.
                comment.parentAdapterPosition = it.parentAdapterPosition
            }

            org.greenrobot.eventbus.EventBus.getDefault().post(CommentEvent(comment))

            finish()
        }
    }

    private val commentCallback: DataCallback<ApiResult<Comment>> =
        object : DataCallback<ApiResult<Comment>>() {
            override fun onSuccess(result: ApiResult<Comment>?) {
                hideProgress()
                // A null body is handled like a transport error, so both cases end in the failure
                // toast.
                if (result == null) {
                    this.onError(null)
                    return
                }
                if (result.isSuccess()) {
                    onCommentResult(result.data)
                } else {
                    onCommentResult(null)
                }
            }

            override fun onError(e: Throwable?) {
                hideProgress()
                onCommentResult(null)
            }
        }

    companion object {
        /**
         * The extra keys must match those that onCreate reads.
         */
        fun createIntent(context: Context, type: Int, id: Int, parentComment: Comment?): Intent {
            val intent = Intent(context, CommentWriteActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("id", id)
            intent.putExtra("parentComment", parentComment)
            return intent
        }
    }
}
