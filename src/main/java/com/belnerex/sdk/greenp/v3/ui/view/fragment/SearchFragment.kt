/*
 * Renders a search toolbar nested in a parent fragment and shares that parent's GreenpViewModel.
 * The back button reports onEnable(false) to the search-click listener. The search button hands
 * the input view to the edit callback. Colors and the search click handler are applied only when
 * wallData emits, so the search button does nothing before the first emission. The binding is
 * valid only between onCreateView and onDestroyView.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belnerex.sdk.greenp.v3.ColorPalette
import com.belnerex.sdk.greenp.v3.EditCallback
import com.belnerex.sdk.greenp.v3.SearchToolbarBinding
import com.belnerex.sdk.greenp.v3.EnableListener
import com.belnerex.sdk.greenp.v3.GreenpViewModel

/**
 * Description : 검색창 프래그먼트
 */
class SearchFragment : Fragment() {
    private var _binding: SearchToolbarBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null then.
     */
    private val binding get() = _binding!!
    private var searchText = ""

    /**
     * Left uninitialized until setOnInputTextListener is called; the isInitialized check below
     * makes earlier clicks do nothing.
     */
    private lateinit var inputTextListener: EditCallback
    private var searchClickListener: EnableListener? = null
    private lateinit var wallViewModel: GreenpViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SearchToolbarBinding.inflate(inflater, container, false)
        // requireParentFragment throws when this fragment is not nested, and it scopes the view
        // model to the parent.
        wallViewModel = ViewModelProvider(requireParentFragment()).get(GreenpViewModel::class.java)
        val view = binding.root
        val inputBox = binding.gToolbarSearchInput
        val inputStroke = binding.gToolbarSearchInputStroke
        val backIconButton = binding.gIncludeToolbarSearchBack.btnGClose
        val searchIconButton = binding.gToolbarSearchEnter

        backIconButton.setOnClickListener {
            searchClickListener?.let {
                it.onEnable(false)
            }
        }
        // The observer is bound to viewLifecycleOwner, so it stops with the view. Each emission
        // replaces the click listener, and the colors come from a fixed palette value rather than
        // from the emitted data.
        wallViewModel.wallData.observe(viewLifecycleOwner) {
            val color = ColorPalette.gr4_text_main
            inputStroke.setBackgroundColor(color)
            backIconButton.backgroundTintList = ColorStateList.valueOf(color)
            searchIconButton.imageTintList = ColorStateList.valueOf(color)
            searchIconButton.setOnClickListener {
                if (::inputTextListener.isInitialized) {
                    // This is null only when the input's text itself is null.
                    if (inputBox.text?.toString() != null) {
                        inputTextListener.onEdit(inputBox)
                    }
                }
            }
            inputBox.setPadding(0,0,0,10)
            inputBox.setTextColor(ColorPalette.gr4_text_main)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun setOnInputTextListener(listener: EditCallback) {
        inputTextListener = listener
    }

    fun setOnSearchButtonClickListener(listener: EnableListener) {
        searchClickListener = listener
    }

    companion object {
        /**
         * arguments are set only when a bundle is given, so a null bundle leaves them unset.
         */
        fun newInstance(bundle: Bundle? = null): SearchFragment {
            return SearchFragment()
                .apply {
                    bundle?.also { arguments = it }
                }
        }
    }


}
