/*
 * Builds a toolbar inside a parent fragment and redraws it from the WallViewModel's wall data,
 * using a view model scoped to the parent so both share one instance. Each emission sets the title
 * and icon, shows or hides the layout switch, search and CS buttons, and tints them with the
 * data's fontColor. Toggling the switch writes the chosen AdLayoutType into the current data and
 * calls fetchWallData. The my-page and CS buttons open GreenpExtraActivity with this fragment's
 * arguments plus a "type" code, and the isActivity argument decides whether binding.d.c is shown.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belnerex.sdk.greenp.v3.model.entity.AdLayoutType
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.ui.view.OnSwitchToggleListener
import com.belnerex.sdk.greenp.v3.ui.view.activity.GreenpExtraActivity
import com.belnerex.sdk.greenp.v3.viewmodel.WallViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belnerex.sdk.greenp.databinding.FragmentGreenpMainToolbarBinding

class GreenpMainToolbarFragment : Fragment() {

    private var _binding: FragmentGreenpMainToolbarBinding? = null
    /**
     * Valid only after onCreateView has assigned _binding; reading it before then throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Read once in onCreate; stays false when there are no arguments or the key is absent, since
     * getBoolean defaults to false.
     */
    private var isActivity: Boolean = false
    private lateinit var  wallViewModel: WallViewModel
    /**
     * Called with true when the search button is clicked; while null, search clicks do nothing.
     */
    var searchClickListener: OnModeEnableListener?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isActivity = it.getBoolean(ARG_IS_ACTIVITY_START)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGreenpMainToolbarBinding.inflate(inflater, container, false)
        val view = binding.root

        // requireParentFragment throws IllegalStateException unless this fragment is nested in
        // another fragment.
        wallViewModel = ViewModelProvider(requireParentFragment())[WallViewModel::class.java]

        if(isActivity) {
            binding.d.c.visibility = View.VISIBLE
        }else{
            binding.d.c.visibility = View.GONE
        }

        val switch = binding.e.g
        val btnSearch = binding.e.e
        val btnMyPage = binding.e.d
        val btnCs = binding.e.c

        val headIcon = binding.f.c
        val headText = binding.f.d

        // Bound to viewLifecycleOwner so updates stop with the view. Every emission reruns all
        // branches, so each hidden branch also removes its click listener to undo the previous
        // state.
        wallViewModel.getWallData().observe(viewLifecycleOwner){ s ->
            GreenpLog.d("==== GreenpToolbarFragment observer =====")

            headText.text = s.title
            // Color.parseColor throws IllegalArgumentException for a malformed color string, and
            // the same fontColor tints every button below.
            headText.setTextColor(Color.parseColor(s.fontColor))

            // icon setting
            if(s.isIcon) {
                headIcon.visibility = View.VISIBLE
                context?.run {
                    // DiskCacheStrategy.DATA caches the downloaded source data; the load is
                    // skipped when the fragment has no context.
                    Glide.with(this).load(s.iconUrl).diskCacheStrategy(DiskCacheStrategy.DATA).into(headIcon)
                }
            }else{
                headIcon.visibility = View.GONE
                context?.run {
                    // Clearing cancels any earlier icon request so it cannot fill the hidden view
                    // later.
                    Glide.with(this).clear(headIcon)
                }
            }

            // 피드, 리스트 모드 스위치
            if(s.isAdViewTypeSwitchView) {
                switch.visibility = View.VISIBLE
                switch.backgroundTintList = ColorStateList.valueOf(Color.parseColor(s.fontColor))
                // Passes true for FEED and false for any other layout type.
                switch.setSwitchMode(s.adLayoutType == AdLayoutType.FEED)
            }else{
                switch.visibility = View.GONE
            }

            // 검색
            if(s.isSearchView) {
                btnSearch.visibility = View.VISIBLE
                btnSearch.backgroundTintList = ColorStateList.valueOf(Color.parseColor(s.fontColor))
                btnSearch.setOnClickListener {
                    searchClickListener?.onEnable(true)
                }
            }else{
                btnSearch.visibility = View.GONE
                btnSearch.setOnClickListener(null)
            }

            // 마이페이지 아이콘
            btnMyPage.backgroundTintList = ColorStateList.valueOf(Color.parseColor(s.fontColor))

            // cs
            if(s.isCSView) {
                btnCs.visibility = View.VISIBLE
                btnCs.backgroundTintList = ColorStateList.valueOf(Color.parseColor(s.fontColor))
                btnCs.setOnClickListener {
                    // With no arguments the click does nothing; otherwise all argument keys are
                    // forwarded and "type" selects the CS screen.
                    arguments?.let { args ->
                        val intent = Intent(requireContext(), GreenpExtraActivity::class.java)
                        intent.putExtras(args)
                        intent.putExtra("type", GreenpExtraActivity.ExtraType.CS.code)
                        startActivity(intent)
                    }
                }
            }else{
                btnCs.visibility = View.GONE
                btnCs.setOnClickListener(null)
            }

            binding.d.c.backgroundTintList = ColorStateList.valueOf(Color.parseColor(s.fontColor))
        }

        // Set once, outside the observer, because this code never hides the my-page button and
        // only re-tints it on each emission.
        btnMyPage.setOnClickListener {
            arguments?.let { args ->
                val intent = Intent(requireContext(), GreenpExtraActivity::class.java)
                intent.putExtras(args)
                intent.putExtra("type", GreenpExtraActivity.ExtraType.MY_PAGE.code)
                startActivity(intent)
            }
        }

        switch.setOnToggleListener(object: OnSwitchToggleListener{
            override fun onSwitchMode(isFeed: Boolean) {
                // Mutates the current value in place rather than posting a new one; if the value
                // is null, only the refetch happens.
                wallViewModel.getWallData().value?.run {
                    adLayoutType = if(isFeed){
                        AdLayoutType.FEED
                    }else{
                        AdLayoutType.LIST
                    }
                }

                wallViewModel.fetchWallData()
            }
        })

        // Delegates to the host activity's back handling.
        binding.d.c.setOnClickListener {
            requireActivity().onBackPressed()
        }

       
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }  companion object {
        /**
         * Argument key read in onCreate to fill isActivity.
         */
        private const val ARG_IS_ACTIVITY_START = "ARG_IS_ACTIVITY_START"

    }

    /**
     * Same effect as assigning searchClickListener directly.
     */
    fun setOnSearchButtonClickListener(listener: OnModeEnableListener){
        this.searchClickListener = listener
    }
}
