/*
 * Checks the hashtag editor end to end through its views. The star's name comes in through the
 * launch intent as the first tag. Tags are then added by the keyboard's Done action and by the
 * register button, and a repeated tag is kept only once. Deleting a chip removes that tag, the
 * count stops at ten with a toast, and closing the screen returns the final list with RESULT_OK.
 */
package com.ixretor.whosfanglobal.community.view

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.ixretor.whosfanglobal.R
import com.nex3z.flowlayout.FlowLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HashtagInsertActivityTest {
    /**
     * Reads the txt_hashtag label of each chip in child order, so the list order is the order in
     * which the tags were added.
     */
    private fun tags(activity: Activity): List<String> {
        val flow = activity.requireViewById<FlowLayout>(R.id.flow_layout_hashtag)
        return (0 until flow.childCount).map { flow.getChildAt(it).requireViewById<TextView>(R.id.txt_hashtag).text.toString() }
    }

    private fun type(activity: Activity, tag: String) {
        val input = activity.requireViewById<EditText>(R.id.edt_hashtag)
        input.setText(tag)
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    @Test
    fun hashtagsAreAddedOnceRemovedAndReturnedToThePost() {
        // The post screen opens it with the star's name as the first hashtag.
        val intent = Intent(RuntimeEnvironment.getApplication(), HashtagInsertActivity::class.java)
            .putStringArrayListExtra("star_hashtag_list", arrayListOf("BLUE MOON"))
        val activity = Robolectric.buildActivity(HashtagInsertActivity::class.java, intent).setup().get()
        type(activity, "live")
        // The second "live" must be dropped: the list checked below holds it only once.
        type(activity, "live")
        activity.requireViewById<EditText>(R.id.edt_hashtag).setText("stage")
        activity.requireViewById<TextView>(R.id.txt_register).performClick()
        // ButterKnife lets the next click through once the main thread has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("BLUE MOON", "live", "stage"), tags(activity))

        val flow = activity.requireViewById<FlowLayout>(R.id.flow_layout_hashtag)
        // Child 0 is the star's tag, so child 1 is "live"; deleting it leaves BLUE MOON and stage.
        flow.getChildAt(1).requireViewById<TextView>(R.id.btn_delete).performClick()
        assertEquals(listOf("BLUE MOON", "stage"), tags(activity))

        // At most ten hashtags.
        (1..9).forEach { type(activity, "t$it") }
        // Two tags plus nine typed would make eleven. The count stays at 10, and the latest toast
        // is the over-limit message.
        assertEquals(10, tags(activity).size)
        assertEquals(activity.getString(R.string.msg_tag_over_limit), ShadowToast.getTextOfLatestToast())

        // Closing sets RESULT_OK with the current chips under result_hashtag, so the extra must
        // equal what the flow layout shows.
        activity.findViewById<TextView>(R.id.ab_close)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(tags(activity), shadowOf(activity).resultIntent.getStringArrayListExtra("result_hashtag"))
    }
}
