/*
 * Last tutorial page. It colours the vote_tutorial_whosfan string inside txtTop, slides that text
 * in from the top on every resume, and hides it again on pause. Its participate handler stores
 * true under the event_tutorial preference key and then finishes the host activity. Because the
 * activity ignores back, this handler is how the tutorial closes.
 */
package com.ixretor.whosfanglobal.presentation.vote.tutorial.fragments

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.databinding.FragmentTutorial3Binding
import com.ixretor.whosfanglobal.domain.global.WFPreferences

class TutorialFragment3 : Fragment() {

    lateinit var binding: FragmentTutorial3Binding

    companion object{
        @JvmStatic
        fun newInstance() = TutorialFragment3()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial3, container, false)
        val binding = binding
        binding.fragment = this

        binding.txtTop.visibility = View.INVISIBLE


        activity?.let {
            it.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            it.actionBar?.hide()
        }

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        binding.txtTop.visibility = View.INVISIBLE
    }

    override fun onResume() {

        super.onResume()
        val binding = binding
        val top_anim = AnimationUtils.loadAnimation(activity, R.anim.slide_in_top)
        // The text is hidden and then shown around startAnimation, so it is VISIBLE while the
        // slide runs, even after onPause left it INVISIBLE.
        binding.txtTop.visibility = View.INVISIBLE
        binding.txtTop.startAnimation(top_anim)
        binding.txtTop.visibility = View.VISIBLE

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The highlight goes on txtTop itself, so the slide-in moves the coloured text. txtTop
        // must contain the string, or indexOf yields -1 and setSpan throws.
        val txt3 = binding.txtTop.text.toString()
        val spannableString3 = SpannableString(txt3)
        val highlight = resources.getString(R.string.vote_tutorial_whosfan)

        val start = txt3.indexOf(highlight)
        val end = start + highlight.length

        val textViewLabel = binding.txtTop
        spannableString3.setSpan(ForegroundColorSpan(resources.getColor(R.color.event_tutorial_pink)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString3.setSpan(RelativeSizeSpan(1.0f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textViewLabel.text = spannableString3

    }

    fun onBtnParticipateClick(){
        // The flag is written first and the host is finished only if one is attached; when
        // activity is null, only the flag is written.
        WFPreferences.getInstance(context).setBoolean("event_tutorial", true)

        activity?.let {
            it.finish()
        }
    }
}
