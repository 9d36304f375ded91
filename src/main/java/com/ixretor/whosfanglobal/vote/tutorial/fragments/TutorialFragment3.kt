/*
 * Shows the closing tutorial page: the description slides in from the top each time the page
 * resumes and is hidden again on pause, so the slide replays on every visit. After the view
 * exists, the occurrence of the R.string.vote_tutorial_whosfan text inside the description is
 * tinted pink. finishTutorial stores true under the event_tutorial key through AppPreferences and
 * closes the hosting activity.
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
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.global.AppPreferences
import databinding.Tutorial3Binding

class TutorialFragment3 : Fragment() {
    lateinit var binding : Tutorial3Binding

    companion object Factory {
        @JvmStatic
        fun create(): TutorialFragment3 = TutorialFragment3()
    }

    fun finishTutorial() {
        // The flag is written before finish is called; when no activity is attached, only the flag
        // is written and nothing closes.
        AppPreferences.getInstance(context).putBoolean("event_tutorial", true)
        activity?.finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial3, container, false)
        binding.setFragment(this)
        val loadingView: View = binding.descriptionText
        // Kept hidden until onResume starts the slide-in, so the text doesn't show in place before
        // animating.
        loadingView.visibility = View.INVISIBLE

        // Hide top statusbar.
        activity?.apply {
            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            actionBar?.hide()
        }
        return binding.root
    }

    override fun onPause() {
        super.onPause()

        binding.descriptionText.visibility = View.INVISIBLE

    }

    override fun onResume() {
        super.onResume()
        val animation: Animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_top)
        val view: View = binding.descriptionText
        // Forced INVISIBLE first so the starting state is the same whether or not onPause ran
        // before this resume.
        view.visibility = View.INVISIBLE
        view.startAnimation(animation)
        view.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Apply special effects to app name word.
        val text: String = binding.descriptionText.text.toString()
        val word: Spannable = SpannableString(text)
        val versionString: String = resources.getString(R.string.vote_tutorial_whosfan)
        // The description must contain this string for the span range given to setSpan to be
        // valid.
        val startIndex = text.indexOf(versionString)
        val endIndex = startIndex+versionString.length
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
}
