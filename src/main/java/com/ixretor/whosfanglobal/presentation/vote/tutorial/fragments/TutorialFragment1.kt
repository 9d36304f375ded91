/*
 * First tutorial page. It colours the vote_tutorial_search string inside txtBelowTop. On every
 * resume it slides txtTop in, and when that animation ends it fades in searchBar and its arrow.
 * onPause hides those views again, so the next resume replays the sequence from a hidden state.
 * The layout gets this fragment through its data-binding variable, and onNextClick moves the host
 * EventTutorialActivity's pager to position 1.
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
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.databinding.FragmentTutorial1Binding
import com.ixretor.whosfanglobal.presentation.vote.tutorial.EventTutorialActivity

class TutorialFragment1 : Fragment() {

    lateinit var binding: FragmentTutorial1Binding

    companion object{
        @JvmStatic
        fun newInstance() = TutorialFragment1()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let {
            it.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            it.actionBar?.hide()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial1, container, false)
        // Exposes this fragment to the layout's binding variable, so the layout can reach methods
        // such as onNextClick.
        binding.fragment = this
        return binding.root
    }

    /**
     * Does nothing when the host is not an EventTutorialActivity or its pager is still null.
     */
    fun onNextClick(){
                if (activity is EventTutorialActivity) {
                    (activity as EventTutorialActivity).viewPager?.currentItem = 1
                }

    }

    override fun onPause() {
        // Reads the lateinit binding once; it is assigned in onCreateView, so this callback
        // assumes the view was created.
        val binding = binding
        super.onPause()
        binding.txtTop.visibility = View.INVISIBLE
        binding.searchBar.visibility = View.GONE
        binding.tutoSearchBtnArrow.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()

        val top_anim = AnimationUtils.loadAnimation(activity, R.anim.slide_in_top)

        top_anim.setAnimationListener(animationListener)
        binding.txtTop.startAnimation(top_anim)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding
        super.onViewCreated(view, savedInstanceState)
        // Both start hidden; the listener's onAnimationEnd is the only place that makes them
        // VISIBLE.
        binding.searchBar.visibility = View.GONE
        binding.tutoSearchBtnArrow.visibility = View.GONE


        val txt1 = binding.txtBelowTop.text.toString()
        val spannableString1 = SpannableString(txt1)
        val highlight = resources.getString(R.string.vote_tutorial_search)

        // indexOf returns -1 when the layout text does not contain the highlight string, which
        // would make setSpan throw, so the two must stay in step.
        val start = txt1.indexOf(highlight)
        val end = start + highlight.length

        val textViewLabel = binding.txtBelowTop
        spannableString1.setSpan(ForegroundColorSpan(resources.getColor(R.color.event_tutorial_pink)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString1.setSpan(RelativeSizeSpan(1.0f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textViewLabel.text = spannableString1
    }

    private val animationListener: Animation.AnimationListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        // Runs after txtTop's slide-in ends. Each view becomes VISIBLE as a 1000 ms fade from
        // alpha 0 to 1 starts, so both appear over the second after the slide.
        override fun onAnimationEnd(animation: Animation) {
            val binding = binding
            val top_anim1 = AlphaAnimation(0.0f,1.0f)
            top_anim1.setDuration(1000)
            binding.searchBar.startAnimation(top_anim1)
            binding.tutoSearchBtnArrow.startAnimation(top_anim1)
            binding.searchBar.visibility = View.VISIBLE
            binding.tutoSearchBtnArrow.visibility = View.VISIBLE
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

}
