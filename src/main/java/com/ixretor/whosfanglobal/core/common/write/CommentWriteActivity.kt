/*
 * Lets the user write a comment on an event or content item, or a reply to an existing comment,
 * and hands the saved comment back to the app. onCreate reads the target type, id and optional
 * parent comment from the extras that createIntent puts in. write sends the text and any uploaded
 * image through ContentService, and writeCommentCallback sends every outcome to writeCompleted. On
 * a SUCCESS state, addComment fills in local fields, posts a CommentWriteEvent and finishes the
 * screen. The text field is set in write and read again in addComment, so write must run before
 * any response arrives.
 */
package com.ixretor.whosfanglobal.core.common.write

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.eventbus.CommentWriteEvent
import com.ixretor.whosfanglobal.core.common.util.FormatUtils
import com.ixretor.whosfanglobal.data.api.data.content.Author
import com.ixretor.whosfanglobal.data.api.data.content.Comment
import com.ixretor.whosfanglobal.data.api.data.content.ImageData
import com.ixretor.whosfanglobal.data.api.lambda.ApiServiceManager
import com.ixretor.whosfanglobal.data.api.lambda.ContentService
import com.ixretor.whosfanglobal.data.api.lambda.DefaultCallback
import com.ixretor.whosfanglobal.data.api.response.BaseResponse

import java.util.TimeZone

import org.greenrobot.eventbus.EventBus

class CommentWriteActivity : WriteActivity() {

    var type = TYPE_CONTENT
    var id = -1
    var parentComment: Comment? = null
    /**
     * Id of the comment a reply attaches under; 0 means a top-level comment.
     */
    var parentCommentId = 0

    var text: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent?.extras
        if (extras != null) {
            // getInt returns 0 when the extra is missing, which matches neither TYPE_EVENT nor
            // TYPE_CONTENT, so write falls through to the content branch.
            type = extras.getInt(ARG_TYPE)
            id = extras.getInt(ARG_ID, -1)
            parentComment = extras.getParcelable(ARG_PARENT_COMMENT)
        }

        parentComment?.let {
            // Replies stay one level deep: replying to a top-level comment with id 7 gives 7, and
            // replying to a depth-1 reply whose parentId is 7 also gives 7.
            parentCommentId = if (it.depth > 0) it.parentId else it.id
        }

        setTitle(R.string.title_write)
        etContents?.hint = getString(R.string.hint_comment_contents)
    }

    override fun write() {
        text = etContents?.text.toString()

        val contentService =
            ApiServiceManager.getInstance().getService(ContentService::class.java)
        // An event comment goes to the event; any other to the content, as a reply when
        // parentCommentId is set.
        if (type == TYPE_EVENT) {
            contentService.writeEventComment(id, text, uploaded, writeCommentCallback)
        } else {
            contentService.writeComment(id, parentCommentId, text, uploaded, writeCommentCallback)
        }
    }

    override fun getUploadImageLimit(): Int {
        // Only one image can be attached, which is why addComment reads only uploaded[0].
        return 1
    }

    override fun getUploadDirPrefix(): String {
        // The millisecond timestamp gives each write attempt its own upload folder, under the user
        // index and target id.
        val current = System.currentTimeMillis()
        return if (type == TYPE_EVENT) {
            "image/mobile/event/${accountManager?.account?.userDetail?.userIdx}/$id/$current"
        } else {
            "image/mobile/comment/${accountManager?.account?.userDetail?.userIdx}/$id/$current"
        }
    }

    override fun isHashTagEnabled(): Boolean = false

    override fun isCrawlingEnabled(): Boolean = false

    private val writeCommentCallback: DefaultCallback<BaseResponse<Comment>> =
        object : DefaultCallback<BaseResponse<Comment>>() {
            override fun onResponse(response: BaseResponse<Comment>?) {
                hideProgress()
                // A null response is handled the same way as a network error.
                if (response == null) {
                    onError(null)
                    return
                }
                if (response.isSuccess) {
                    writeCompleted(response.data)
                } else {
                    writeCompleted(null)
                }
            }

            override fun onError(t: Throwable?) {
                hideProgress()
                writeCompleted(null)
            }
        }

    private fun writeCompleted(comment: Comment?) {
        // The response can arrive after the screen has started closing, so no dialog, toast or
        // event is produced then.
        if (isFinishing || isDestroyed) {
            return
        }

        // The server's state is compared case-insensitively; a non-success response or a null
        // comment falls to the generic toast.
        if (comment != null && ("SUCCESS".equals(
                comment.state,
                ignoreCase = true
            ))
        ) {
            addComment(comment)
        } else if (comment != null && ("BALANCE_INSUFFICIENT".equals(
                comment.state,
                true
            ))
        ) {
            showAlertDialog(R.string.error_balance_insufficient)
        } else {
            Toast.makeText(this, R.string.write_error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun addComment(comment: Comment) {
        // Depth is 1 only for replies, matching the parentCommentId rule set in onCreate.
        comment.parentId = parentCommentId
        comment.comment = text
        comment.depth = if (parentCommentId > 0) 1 else 0
        val cal: TimeZone = TimeZone.getDefault()
        // Subtracts the default zone's raw offset (daylight saving not included) from the current
        // time, for example 9 hours under UTC+9.
        comment.rDate = FormatUtils.formatDateTimeString(
            System.currentTimeMillis() - cal.rawOffset,
            "yyyy-MM-dd HH:mm:ss.SSS"
        )
        val author = Author()
        val profile = author.profile
        // If the new Author has no profile object, the image URL is silently not set.
        profile?.imageUrl = accountManager?.account?.userDetail?.profileUrl
        // The !! throws a NullPointerException when there is no account, user detail or user
        // index.
        author.id = accountManager?.account?.userDetail?.userIdx?.toInt()!!
        author.name = accountManager?.account?.userDetail?.nickname
        comment.author = author
        uploaded?.let { uploaded ->
            if (uploaded.size > 0) {
                val attach = uploaded[0]
                val imageData = ImageData()
                // Uses the local file path, not a server URL, so the posted comment shows the
                // image the user picked.
                imageData.imageUrl = attach.file?.absolutePath
                imageData.width = attach.width
                imageData.height = attach.height
                comment.imageFile = imageData
            }
        }
        parentComment?.let {
            // Copies the parent's parentAdapterPosition onto the new comment.
            comment.parentAdapterPosition = it.parentAdapterPosition
        }

        // The event is posted before finish, so subscribers receive the comment while this screen
        // is still closing.
        EventBus.getDefault().post(CommentWriteEvent(comment))
        finish()
    }

    companion object {

        /**
         * 이벤트에 코멘트 달기
         */
        const val TYPE_EVENT = 1
        /**
         * 콘텐트에 코멘트 달기
         */
        const val TYPE_CONTENT = 2
        /**
         * Type, 작성대상의 타입
         */
        const val ARG_TYPE = "type"
        /**
         * Id, 게시글, 이벤트 등의 아이디
         */
        const val ARG_ID = "id"
        /**
         * 부모 코멘트, 코멘트의 깊이가 1일때 parent_id와 parent comment를 얻기위해 필요
         */
        const val ARG_PARENT_COMMENT = "parentComment"

        /**
         * create intent
         * @param type @see [TYPE_EVENT], @see [TYPE_CONTENT]
         * @param id 이벤트의 아이디 또는 콘텐트 id
         * @param parentComment 답글 작성시에 참조되는 부모 코멘트
         */
        fun createIntent(
            context: Context,
            type: Int,
            id: Int,
            parentComment: Comment?
        ): Intent {
            val intent = Intent(context, CommentWriteActivity::class.java)
            intent.putExtra(ARG_TYPE, type)
            intent.putExtra(ARG_ID, id)
            intent.putExtra(ARG_PARENT_COMMENT, parentComment)
            return intent
        }
    }
}
