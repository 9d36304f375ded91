/*
 * Shows one content whose code comes from the intent. onCreate sets up the comment list once,
 * disables the write button, and calls load. load fetches the item, stores it in content, and
 * hands it to the comment list and to showVideo. For a video the player fragment is created when
 * first needed and calls back into updateCount, setVideoFull, setVideoNormal and nextPlay.
 * nextPlay runs load again, so the same screen changes its content in place.
 */
package com.ixretor.whosfanglobal.common.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.content.ContentItem
import com.ixretor.whosfanglobal.api.data.content.ContentType
import com.ixretor.whosfanglobal.common.BaseActivity
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.util.DateFormatUtils
import com.ixretor.whosfanglobal.core.common.util.player.PlayerFragment
import com.ixretor.whosfanglobal.common.write.CommentWriteActivity
import network.DataCallback
import network.LikeService
import network.ServiceLocator
import response.ApiResult

/**
 * The detail screen of one content: loads it by its code and shows it above its comments (CommentFragment,
 * which passes header clicks here); the bottom button writes a comment. A video content plays in the player
 * (PlayerFragment) above its text and counts; the player switches the screen to full screen and back, and its
 * next-play loads the next content into this screen.
 */
class DetailActivity : BaseActivity() {
    /**
     * Null until the first load answers; every action that needs the content returns early while
     * it is null.
     */
    private var content: ContentItem? = null
    /**
     * Looked up on each use, so it follows whatever fragment the manager holds after recreation;
     * the cast throws if no comment fragment is there.
     */
    private val commentFragment get() = supportFragmentManager.findFragmentById(R.id.frg_comment) as CommentFragment
    /**
     * Nullable, because no player exists until the first video content is shown.
     */
    private val playerFragment get() = supportFragmentManager.findFragmentById(R.id.frg_player) as PlayerFragment?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_detail)
        // Runs only on a first start, since after recreation the manager restores the fragment
        // itself. commitNow makes the fragment findable before load uses it.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(R.id.frg_comment, CommentFragment()).commitNow()
        findViewById<View>(R.id.btn_comment)!!.setOnClickListener { onCommentBtnClick() }
        updateCommentEnabled()
        load(intent.getIntExtra("content_id", 0))
    }

    private fun load(contentCode: Int) {
        ServiceLocator.getService(LikeService::class.java).loadContent(contentCode,
            object : DataCallback<ApiResult<ContentItem>>() {
                override fun onSuccess(result: ApiResult<ContentItem>?) {
                    val item = result?.data
                    // A failed or empty answer closes the screen quietly; only a thrown error
                    // opens the error screen first.
                    if (result == null || !result.isSuccess() || item == null) return finish()
                    content = item
                    commentFragment.setContent(item)
                    showVideo(item)
                }

                override fun onError(e: Throwable?) {
                    CommonUtils.startErrorActivity(this@DetailActivity, 2)
                    finish()
                }
            })
    }

    /** A video content: the player above its text and counts, in the normal state. */
    private fun showVideo(item: ContentItem) {
        val isVideo = item.contentType == ContentType.VIDEO
        // The video panel is hidden for other content types, including when a next-play brings in
        // an item that is not a video.
        findViewById<View>(R.id.pnl_video_parent)!!.visibility = if (isVideo) View.VISIBLE else View.GONE
        if (!isVideo) return
        findViewById<TextView>(R.id.txt_content)!!.text = item.contents
        updateCount()
        // The player is reused when it is already there and added at once otherwise. Allowing
        // state loss lets the commit run even when the answer arrives after the state was saved.
        val player = playerFragment ?: PlayerFragment().also {
            supportFragmentManager.beginTransaction().replace(R.id.frg_player, it).commitNowAllowingStateLoss()
        }
        player.updateViewState(player.isFullScreen)
        player.initView(item)
        player.setContentItem(item)
    }

    /** The player logged a play: the counts of the video redrawn. */
    fun updateCount() {
        // Draws the counts of the stored item; before the first load there is nothing to draw.
        val item = content ?: return
        findViewById<TextView>(R.id.txt_video_count)!!.text = getString(R.string.detail_video_counts,
            DateFormatUtils.formatCount(item.playCnt), DateFormatUtils.formatCount(item.commentCnt), DateFormatUtils.formatCount(item.likeCnt))
    }

    /** The counts of the comment list's header. */
    fun updateCountChild() {
        commentFragment.updateCounters()
    }

    /** Full screen: the player fills the screen; the text, comments, write button and action bar go. */
    fun setVideoFull() {
        setVideoState(true)
        hideSystemUI()
    }

    fun setVideoNormal() {
        setVideoState(false)
        // Brings back the bars that hideSystemUI took away.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    private fun setVideoState(full: Boolean) {
        // One switch drives both directions: full hides the other panels and lets the video fill
        // the height, while normal shows them and wraps the video again.
        val rest = if (full) View.GONE else View.VISIBLE
        val height = if (full) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        for (id in intArrayOf(R.id.pnl_content_etc, R.id.frg_comment, R.id.btn_comment)) findViewById<View>(id)!!.visibility = rest
        // Sets the height on the existing layout params and assigns them back, which makes the
        // view lay itself out again.
        for (id in intArrayOf(R.id.pnl_video_parent, R.id.frg_player)) findViewById<View>(id)!!.let { it.layoutParams = it.layoutParams.apply { this.height = height } }
        if (full) supportActionBar?.hide() else supportActionBar?.show()
    }

    /** Hides the status and navigation bars while the player is full screen. */
    fun hideSystemUI() {
        // Sticky immersive mode keeps the bars hidden until the user swipes them in. The
        // suppression covers these deprecated flags.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /** The player's next-play: the next content loads into this screen. */
    fun nextPlay(nextContentCode: Int) {
        // Takes the same path as the first load, so a next item that fails to load closes this
        // screen as well.
        load(nextContentCode)
    }

    fun onCommentBtnClick() {
        // Does nothing until a content has loaded.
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
