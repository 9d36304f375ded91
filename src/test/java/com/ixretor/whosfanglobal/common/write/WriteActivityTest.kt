/*
 * Drives the post and comment editors through Robolectric, then reads the server's stored data to
 * check what arrived. setUp starts a fresh WhosfanServer for each test, joins a fan and signs in
 * with that fan's token, and tearDown stops the server, so no test sees another's posts.
 * PickedPhotos answers the content URI that the image picker's result carries, so the editor can
 * resolve it to a real PNG file and upload its bytes. Each editor test ends in submit, which types
 * the text, presses the enabled send button and waits for the editor to finish before any server
 * data is read.
 */
package com.ixretor.whosfanglobal.common.write

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.internal.DebouncingOnClickListener
import com.google.gson.Gson
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.VoteTestSupport
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.apiv4.user.V4AccountDTO
import com.ixretor.whosfanglobal.common.detail.DetailActivity
import com.ixretor.whosfanglobal.community.CommunityActivity
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.ui.imagepicker.EXTRA_IMAGES
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ContentRoutes
import server.StarRoutes
import server.UploadRoutes
import server.WhosfanServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import com.ixretor.whosfanglobal.VoteTestSupport.signInWithToken

/** A media store of one picked photo: answers its file path in the "_data" column. */
class PickedPhotos : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(path)) }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    /**
     * The path lives in the companion object, so it is shared by every provider instance and every
     * test in the process, and it must be set before the editor queries the provider.
     */
    companion object { var path = "" }
}

/** Writing a post with a photo from the star page, and a comment from a content's detail screen, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class WriteActivityTest {
    private lateinit var server: WhosfanServer
    /**
     * The user index returned by join, expected later as the post's author and inside the upload
     * key.
     */
    private var fan = 0

    /**
     * The order matters: join needs a running server, and the sign-in needs the index that join
     * returned.
     */
    @Before fun setUp() {
        server = VoteTestSupport.startServer()
        fan = server.join("kakao", "k1", "Fan")
        signInWithToken(server, fan, "fan-token")
    }

    @After fun tearDown() = VoteTestSupport.stopServer(server)

    /**
     * Pressing submit while it is disabled would do nothing, so the assertion fails at once
     * instead of leaving the wait below to time out.
     */
    private fun submit(editor: Activity, text: String) {
        editor.findViewById<EditText>(R.id.et_contents)!!.setText(text)
        val submit = editor.findViewById<TextView>(R.id.ab_close)!!
        assertTrue(submit.isEnabled)
        submit.performClick()
        // Callers read the server's data only after this wait returns.
        VoteTestSupport.waitFor("the editor to close") { editor.isFinishing }
    }

    @Test
    fun postWithAPickedPhotoIsUploadedAndStored() {
        // The server's number for the star is the value the stored post must carry as its star.
        val nova = StarRoutes.starNum(server, "Nova")
        val page = Robolectric.buildActivity(CommunityActivity::class.java,
            CommunityActivity.newIntentForStarId(RuntimeEnvironment.getApplication(), nova)).setup().get()
        // The write button is pressed only once the header shows the star's name, which means the
        // star's data has loaded.
        VoteTestSupport.waitFor("star header") { page.findViewById<TextView>(R.id.txt_name)!!.text.toString() == "Nova" }
        page.findViewById<View>(R.id.btn_write)!!.performClick()
        // The intent that the write button started is replayed, so the editor receives exactly the
        // extras the star page put into it.
        val editor = Robolectric.buildActivity(WriteActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()

        // A real 40×30 RGB PNG is written to a temporary file, so the upload has actual image
        // bytes to send.
        PickedPhotos.path = File.createTempFile("photo", ".png").apply { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", this) }.path
        Robolectric.setupContentProvider(PickedPhotos::class.java, "picked")
        editor.findViewById<View>(R.id.btn_gallery)!!.performClick()
        // The picker is never run; its request is answered directly with RESULT_OK and an
        // EXTRA_IMAGES list that holds one Image.
        val picker = shadowOf(editor).nextStartedActivityForResult
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(EXTRA_IMAGES, arrayListOf(Image(Uri.parse("content://picked/1"), "photo.png"))))
        // A single child in the image row means the one picked photo was attached.
        VoteTestSupport.waitFor("the photo attached") { editor.findViewById<LinearLayout>(R.id.layout_image)!!.childCount == 1 }

        submit(editor, "Hello Nova")
        // single() also fails unless exactly one post was stored.
        val post = ContentRoutes.data(server).posts.values.single()
        assertEquals(listOf(nova, fan, "Hello Nova"), listOf(post.star, post.author, post.text))
        val key = post.images[0].asJsonObject["url"].asString
        // The key must have the form image/mobile/<fan>/<star>/<digits>.png; for fan 3 and star 1,
        // image/mobile/3/1/1234.png matches. The key is passed as the message, so a failure shows
        // the actual key.
        assertTrue(key, key.matches(Regex("image/mobile/$fan/$nova/\\d+\\.png")))
        // The stored object is looked up under the key with a "whosfan/" prefix and must be
        // non-empty, which proves the photo's bytes were uploaded.
        assertTrue(UploadRoutes.objects(server).getValue("whosfan/$key").isNotEmpty())
    }

    @Test
    fun tagsEditedInTheHashtagScreenAreKept() {
        // The editor is built straight from createIntent, with null as the second argument and
        // "dance" as the third.
        val editor = Robolectric.buildActivity(WriteActivity::class.java,
            WriteActivity.createIntent(RuntimeEnvironment.getApplication(), null, "dance")).setup().get()
        // The lambda opens the hashtag screen and returns that screen's request intent. It runs
        // twice: first to get a request to answer, then to see which tags the editor hands over on
        // the next opening.
        val tagScreen = {
            // ButterKnife's click debounce is process-wide; a click of an earlier test may have left it off.
            DebouncingOnClickListener::class.java.getDeclaredField("enabled").apply { isAccessible = true }.setBoolean(null, true)
            editor.findViewById<View>(R.id.btn_hashtag)!!.performClick()
            shadowOf(editor).nextStartedActivityForResult.intent
        }
        // The hashtag screen's answer is simulated with the edited list under "result_hashtag".
        shadowOf(editor).receiveResult(tagScreen(), Activity.RESULT_OK, Intent().putExtra("result_hashtag", arrayListOf("dance", "stage")))
        // The second opening must carry the edited list under "star_hashtag_list", which proves
        // the editor kept the result.
        assertEquals(listOf("dance", "stage"), tagScreen().getStringArrayListExtra("star_hashtag_list"))
    }

    @Test
    fun commentFromTheDetailScreenIsStored() {
        // Only userDetail.userIdx is set in the account, which makes the signed-in fan the current
        // user.
        V4AccountManager.updateAccount(Gson().fromJson("{\"userDetail\":{\"userIdx\":\"$fan\"}}", V4AccountDTO::class.java))
        val posts = ContentRoutes.data(server)
        // The post is put straight into the server data. The returned code is used both to open
        // the detail screen and to find the post afterwards.
        val code = posts.post(1, fan, "A post", null)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, DetailActivity.createIntent(RuntimeEnvironment.getApplication(), code)).setup().get()
        // The comment button is pressed again on each poll until it starts an activity, because
        // the first presses may come before the content has loaded.
        VoteTestSupport.waitFor("the content") { detail.onCommentBtnClick(); shadowOf(detail).peekNextStartedActivity() != null }
        val editor = Robolectric.buildActivity(CommentWriteActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        submit(editor, "Nice one")
        // The post must hold exactly one comment, carrying the text that was submitted.
        assertEquals(listOf("Nice one"), posts.posts[code]!!.comments.map { it.text })
    }
}
