/*
 * Second tutorial page. On each resume txtTop slides in from the right while mockupImg fades in,
 * and listeners chain two more fades so that filter and then zoomOk appear in turn. Every animated
 * view is hidden in onCreateView and again in onPause, which lets the sequence restart from
 * scratch whenever the page resumes. onViewCreated colours the vote_tutorial_sort_feature string
 * inside txt2, and onNextClick moves the host pager to position 2.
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
import com.ixretor.whosfanglobal.databinding.FragmentTutorial2Binding
import com.ixretor.whosfanglobal.presentation.vote.tutorial.EventTutorialActivity

class TutorialFragment2 : Fragment() {

    lateinit var binding: FragmentTutorial2Binding

    companion object {
        @JvmStatic
        fun newInstance() = TutorialFragment2()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial2, container, false)
        val binding = binding
        binding.fragment = this

        // Hidden at creation so the resume sequence is what reveals them; the GONE views also take
        // no space until then.
        binding.txtTop.visibility = View.INVISIBLE
        binding.filter.visibility = View.GONE
        binding.mockupImg.visibility = View.GONE
        binding.zoomOk.visibility = View.GONE

        activity?.let {
            it.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            it.actionBar?.hide()
        }

        return binding.root
    }

    fun onNextClick(){
        if (activity is EventTutorialActivity) {
            (activity as EventTutorialActivity).viewPager?.currentItem = 2
        }
    }

    override fun onPause() {
        super.onPause()

        val binding = binding
        binding.txtTop.visibility = View.INVISIBLE
        binding.filter.visibility = View.GONE
        binding.mockupImg.visibility = View.GONE
        binding.zoomOk.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()

        val binding = binding
        val top_anim = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right)

        binding.txtTop.startAnimation(top_anim)
        binding.txtTop.visibility = View.VISIBLE

        // The chain runs like this: mockupImg fades in over 0–1 s, its end starts filter at 1–2 s,
        // and that end starts zoomOk at 2–3 s.
        val anim = AlphaAnimation(0.0f,1.0f)
        anim.duration = 1000
        anim.setAnimationListener(mockUpAnimListener)
        binding.mockupImg.startAnimation(anim)
        // The view must be VISIBLE to be drawn, and because the fade starts at alpha 0 it does not
        // pop in.
        binding.mockupImg.visibility = View.VISIBLE
    }

    private val mockUpAnimListener = object : Animation.AnimationListener{
        override fun onAnimationStart(animation: Animation?) {
        }

        // Second link, fired when the mockupImg fade ends. It starts the fade on filter, which
        // hands off to zoomSortAnimLinstener.
        override fun onAnimationEnd(animation: Animation?) {

            val anim = AlphaAnimation(0.0f,1.0f)
            anim.duration = 1000
            anim.setAnimationListener(zoomSortAnimLinstener)
            binding.filter.startAnimation(anim)
            binding.filter.visibility = View.VISIBLE

        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

    }

    private val zoomSortAnimLinstener = object : Animation.AnimationListener{
        override fun onAnimationStart(animation: Animation?) {
        }

        // Last link: no listener is attached here, so the chain stops once zoomOk is shown.
        override fun onAnimationEnd(animation: Animation?) {
            val anim2 = AlphaAnimation(0.0f,1.0f)
            anim2.duration = 1000
            binding.zoomOk.startAnimation(anim2)
            binding.zoomOk.visibility = View.VISIBLE
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val txt2 = binding.txt2.text.toString()
        val spannableString2 = SpannableString(txt2)
        val highlight = resources.getString(R.string.vote_tutorial_sort_feature)

        // If txt2 does not contain the highlight string, start is -1 and setSpan throws.
        val start = txt2.indexOf(highlight)
        val end = start + highlight.length

        val textViewLabel = binding.txt2
        spannableString2.setSpan(ForegroundColorSpan(resources.getColor(R.color.event_tutorial_pink)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString2.setSpan(RelativeSizeSpan(1.0f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textViewLabel.text = spannableString2
    }
}
