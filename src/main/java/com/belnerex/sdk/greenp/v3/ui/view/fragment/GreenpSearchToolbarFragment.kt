/*
 * Shows a search toolbar whose input, stroke line and back and enter buttons take their colour
 * from the wall data held in the WallViewModel that its parent fragment owns, restyling again on
 * each new emission. The back button asks the mode listener to turn search off. The enter button
 * hands the input field to the input-text listener.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belnerex.sdk.greenp.v3.viewmodel.WallViewModel
import com.belnerex.sdk.greenp.databinding.SearchToolbarBinding

class GreenpSearchToolbarFragment : Fragment() {
    /**
     * Set in onCreateView from the parent fragment's provider, so this fragment shares that model
     * and must be nested in another fragment, or requireParentFragment throws.
     */
    private lateinit var wallViewModel: WallViewModel
    private var searchText = ""
    private var searchClickListener: OnModeEnableListener? = null
    internal var inputTextListener: OnInputTextListener? = null

    private var _binding: SearchToolbarBinding? = null
    /**
     * Throws if read while _binding is null, that is, before onCreateView.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SearchToolbarBinding.inflate(inflater, container, false)
        wallViewModel = ViewModelProvider(requireParentFragment()).get(WallViewModel::class.java)

        binding.apply {
            val root = root
            val searchInput = gToolbarSearchInput
            val inputStroke = gToolbarSearchInputStroke
            val backButton = gToolbarSearchBack
            val enterButton = gToolbarSearchEnter

            // The listener is read at click time, so one set after the view exists still takes
            // effect.
            backButton.setOnClickListener { searchClickListener?.onEnable(false) }
            wallViewModel.wallData.observe(viewLifecycleOwner) {
                // Color.parseColor throws IllegalArgumentException if fontColor is not a colour
                // string it can parse.
                inputStroke.setBackgroundColor(Color.parseColor(it.fontColor))
                backButton.backgroundTintList = ColorStateList.valueOf(Color.parseColor(it.fontColor))
                enterButton.backgroundTintList = ColorStateList.valueOf(Color.parseColor(it.fontColor))
                // Set again on each emission, replacing the previous click listener.
                enterButton.setOnClickListener {
                    if(inputTextListener != null){
                        if(searchInput.text != null && searchInput.text.toString() != null){
                            // Passes the EditText itself rather than its text, so the listener
                            // reads the current value.
                            inputTextListener?.onEdit(searchInput)
                        }
                    }
                }
                // Bottom padding is 10 pixels, not dp.
                searchInput.setPadding(0, 0 ,0, 10)
                searchInput.setTextColor(Color.parseColor(it.fontColor))
            }
            return root
        }
    }

    fun setOnInputTextListener(listener: OnInputTextListener){
        inputTextListener = listener
    }

    fun setOnSearchButtonClickListener(listener: OnModeEnableListener){
        this.searchClickListener = listener
    }
}
