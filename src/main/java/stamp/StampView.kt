/*
 * A TextView showing the credit a stamp gave, which also holds a formatted title for the dialog to
 * read. The optional init block runs during construction.
 */
package stamp

import android.content.Context
import android.widget.TextView
import com.ixretor.whosfanglobal.R

/** The contents of the stamp dialog: which stamp was gained ([stampTitle]) and the credit it gave. */
class StampView(context: Context, init: StampView.() -> Unit = {}) : TextView(context) {
    var stampTitle: String? = null
        private set

    init { init() }

    /** [type] names the action ("CONTENTS_WRITE", "VIDEO_PLAY"), [count] the stamps so far, [credit] the credit gained. */
    fun setStampInfo(type: String, count: Int, credit: Int) {
        // Any type other than "VIDEO_PLAY" gets the contents-write title; count fills the string's
        // format argument.
        stampTitle = context.getString(if (type == "VIDEO_PLAY") R.string.stamp_video_play else R.string.stamp_contents_write, count)
        // Credit is passed as a string, so the resource's format argument receives text rather
        // than a number.
        text = context.getString(R.string.gain_stamp_credit, credit.toString())
    }
}
