package com.ixretor.whosfanglobal.common.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.content.ContentItem
import com.ixretor.whosfanglobal.common.BaseActivity
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.write.CommentWriteActivity
import network.DataCallback
import network.LikeService
import network.ServiceLocator
import response.ApiResult

/**
 * The detail screen of one content: loads it by its code and shows it above its comments (CommentFragment,
 * which passes header clicks here); the bottom button writes a comment.
 */
class DetailActivity : BaseActivity() {
    private var content: ContentItem? = null
    private val commentFragment get() = supportFragmentManager.findFragmentById(R.id.frg_comment) as CommentFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_detail)
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(R.id.frg_comment, CommentFragment()).commitNow()
        findViewById<View>(R.id.btn_comment)!!.setOnClickListener { onCommentBtnClick() }
        updateCommentEnabled()
        ServiceLocator.getService(LikeService::class.java).loadContent(intent.getIntExtra("content_id", 0),
            object : DataCallback<ApiResult<ContentItem>>() {
                override fun onSuccess(result: ApiResult<ContentItem>?) {
                    val item = result?.data
                    if (result == null || !result.isSuccess() || item == null) return finish()
                    content = item
                    commentFragment.setContent(item)
                }

                override fun onError(e: Throwable?) {
                    CommonUtils.startErrorActivity(this@DetailActivity, 2)
                    finish()
                }
            })
    }

    fun onCommentBtnClick() {
        val item = content ?: return
        startActivity(CommentWriteActivity.createIntent(this, 2, item.contentCode, null))
    }

    /** Clicks of the content header that the comment list does not handle itself: the comment count writes one. */
    fun onClick(v: View) {
        if (v.id == R.id.btnChat) onCommentBtnClick()
    }

    fun onImageClick(v: View, index: Int) {
        startActivity(ImageViewerActivity.createIntent(this, content?.imageList, index))
    }

    /** The content was deleted: the screen closes. */
    fun markDeleted() {
        finish()
    }

    /** A comment can be written once the content is shown. */
    fun updateCommentEnabled() {
        findViewById<View>(R.id.btn_comment)!!.isEnabled = content != null
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, contentId: Int): Intent =
            Intent(context, DetailActivity::class.java).putExtra("content_id", contentId)

        /** The content of a list item ([type] and [order] tell the list it came from). */
        @JvmStatic
        fun createIntentFromItem(context: Context?, item: ContentItem, type: Int, order: String?): Intent =
            createIntent(context!!, item.contentCode).putExtra("type", type).putExtra("order", order)

        /** The content of a search result for [keyword]. */
        @JvmStatic
        fun createSearchIntent(context: Context?, item: ContentItem, keyword: String?): Intent =
            createIntent(context!!, item.contentCode).putExtra("keyword", keyword)
    }
}
