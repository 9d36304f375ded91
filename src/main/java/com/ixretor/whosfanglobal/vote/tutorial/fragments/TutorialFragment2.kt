/*
 * Shows the second tutorial page as a timed sequence: on resume the header slides in from the
 * right while the first image fades in over one second, the end of that fade starts the second
 * image's fade, and the end of that one starts the third's, so the images appear at about
 * one-second steps. onCreateView and onPause both reset the header to INVISIBLE and the images to
 * GONE, so every resume replays from a blank page. After the view exists, a sort-feature word from
 * resources is tinted pink within the description, and moveToNextPage jumps the host pager to
 * index 2.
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
import databinding.Tutorial2Binding

class TutorialFragment2 : Fragment() {
    lateinit var binding : Tutorial2Binding

    companion object Factory {
        @JvmStatic
        fun create(): TutorialFragment2 = TutorialFragment2()
    }

    /**
     * Does nothing when the host is not an EventTutorialActivity or its pager is null.
     */
    fun moveToNextPage() {
        (activity as? EventTutorialActivity)?.pager?.setCurrentItem(2);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial2, container, false)
        binding.setFragment(this)

        // Hide all views to prevent premature animation.
        binding.headerView.visibility = View.INVISIBLE
        binding.secondImage.visibility = View.GONE
        binding.firstImage.visibility = View.GONE
        binding.thirdImage.visibility = View.GONE

        // Hide top status bar.
        activity?.apply {
            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            actionBar?.hide()
        }

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        binding.headerView.visibility = View.INVISIBLE
        binding.secondImage.visibility = View.GONE
        binding.firstImage.visibility = View.GONE
        binding.thirdImage.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        val animation: Animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right)
        var view: View = binding.headerView
        view.startAnimation(animation)
        view.visibility = View.VISIBLE

        val fadeInAnim: Animation = AlphaAnimation(0.0f, 1.0f)
        fadeInAnim.setDuration(1000)
        // Chains to fadeInListener, which fades in the second image when this one-second fade
        // ends; the header slide and this first fade run at the same time.
        fadeInAnim.setAnimationListener(fadeInListener)
        view = binding.firstImage
        view.startAnimation(fadeInAnim)
        view.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Apply special effects to sort feature word.
        val text: String = binding.descriptionText.text.toString()
        val word: Spannable = SpannableString(text)
        val sortString: String = resources.getString(R.string.vote_tutorial_sort_feature)
        // The description must contain sortString so the span range lies within the text; a
        // 4-character match at index 0 covers 0 to 4.
        val startIndex = text.indexOf(sortString)
        val endIndex = startIndex+sortString.length
        val view = binding.descriptionText
        word.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.event_tutorial_pink)),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        word.setSpan(
            RelativeSizeSpan(1f),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        view.text = word
    }

    /**
     * The listeners are plain fields read only when an animation ends; by then onCreateView has
     * set binding, and secondFadeListener, declared below, was already initialized at
     * construction.
     */
    private val fadeInListener : Animation.AnimationListener = object: Animation.AnimationListener {
        override fun onAnimationStart(arg0: Animation?) {}
        override fun onAnimationRepeat(arg0: Animation?) {}
        override fun onAnimationEnd(arg0: Animation?) {
            val fadeInAnim: Animation = AlphaAnimation(0.0f, 1.0f)
            fadeInAnim.setAnimationListener(secondFadeListener)
            fadeInAnim.setDuration(1000)
            val view: View = binding.secondImage
            view.startAnimation(fadeInAnim)
            view.visibility = View.VISIBLE
        }
    }

    private val secondFadeListener : Animation.AnimationListener = object: Animation.AnimationListener {
        override fun onAnimationStart(arg0: Animation?) {}
        override fun onAnimationRepeat(arg0: Animation?) {}
        // Last step of the chain: no listener is attached here, so the sequence stops after the
        // third image.
        override fun onAnimationEnd(arg0: Animation?) {
            val fadeInAnim: Animation = AlphaAnimation(0.0f, 1.0f)
            fadeInAnim.setDuration(1000)
            val view : View = binding.thirdImage
            view.startAnimation(fadeInAnim)
            view.visibility = View.VISIBLE
        }
    }
}
