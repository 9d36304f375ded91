/*
 * Shows the first tutorial page: on each resume the header slides in from the top, and when that
 * slide ends both hint views fade in together over one second. onPause hides them again, so every
 * return to the page replays the sequence. After the view exists, a search word from resources is
 * tinted pink inside the description, and moveToNextPage sends the host pager to index 1.
 */
package com.ixretor.whosfanglobal.vote.tutorial.fragments

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.vote.tutorial.EventTutorialActivity
import databinding.Tutorial1Binding

class TutorialFragment1 : Fragment() {
    lateinit var binding : Tutorial1Binding


    companion object Factory {
        @JvmStatic
        fun create(): TutorialFragment1 = TutorialFragment1()
    }

    /**
     * Does nothing when the fragment is not attached to an EventTutorialActivity or that
     * activity's pager is still null.
     */
    fun moveToNextPage() {
        (activity as? EventTutorialActivity)?.pager?.setCurrentItem(1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hide top status bar.
        activity?.apply {
            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            actionBar?.hide()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial1, container, false)
        binding.setFragment(this)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // INVISIBLE hides the header but keeps its layout space; the hints are removed until the
        // next slide-in ends.
        binding.headerView.visibility = View.INVISIBLE
        binding.firstHintView.visibility = View.GONE
        binding.secondHintView.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        val animation: Animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_top)
        // The listener starts the hint fade only after the header slide finishes, so the hints
        // never appear before the header.
        animation.setAnimationListener(fadeInListener);
        binding.headerView.visibility = View.VISIBLE
        binding.headerView.startAnimation(animation)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onResume runs after this and reveals the hints only when the header animation ends, so
        // they must start hidden.
        binding.firstHintView.visibility = View.GONE
        binding.secondHintView.visibility = View.GONE

        // Apply special effects to search word.
        val text: String = binding.descriptionText.text.toString()
        val word: Spannable = SpannableString(text)
        val skipString: String = resources.getString(R.string.vote_tutorial_search)
        // setSpan needs a range inside the text, so the description must contain this string; for
        // example, a 6-character match at index 10 spans 10 to 16.
        val startIndex = text.indexOf(skipString)
        val endIndex = startIndex+skipString.length
        val view = binding.descriptionText
        word.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.event_tutorial_pink)),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // A scale of 1f leaves the word at its normal size; only the color differs.
        word.setSpan(
            RelativeSizeSpan(1f),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        view.text = word
    }

    private val fadeInListener : Animation.AnimationListener = object: Animation.AnimationListener {
        override fun onAnimationStart(arg0: Animation?) {}
        override fun onAnimationRepeat(arg0: Animation?) {}
        override fun onAnimationEnd(arg0: Animation?) {
            val fadeInAnim: Animation = AlphaAnimation(0.0f, 1.0f)
            fadeInAnim.setDuration(1000)
            binding.firstHintView.startAnimation(fadeInAnim)
            binding.secondHintView.startAnimation(fadeInAnim)
            binding.firstHintView.visibility = View.VISIBLE
            binding.secondHintView.visibility = View.VISIBLE
        }
    }
}
