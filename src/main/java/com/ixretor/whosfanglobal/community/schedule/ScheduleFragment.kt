/*
 * Shows a single text view with the empty-schedule string. newInstance stores the star, which may
 * be null, as a parcelable argument under the key "star".
 */
package com.ixretor.whosfanglobal.community.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.star.Star

/** Schedule tab of a star page (tab type 2). */
class ScheduleFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { setText(R.string.empty_schedule) }

    companion object {
        @JvmStatic
        fun newInstance(star: Star?): ScheduleFragment = ScheduleFragment().apply {
            // Values put in the arguments bundle are restored when the system recreates the
            // fragment, unlike constructor parameters.
            arguments = Bundle().apply { putParcelable("star", star) }
        }
    }
}
