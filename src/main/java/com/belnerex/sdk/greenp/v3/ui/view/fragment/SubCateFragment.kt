/*
 * Builds one radio button per sub-category name passed in at creation and reports the chosen
 * button's code set to a listener. newInstance stores a copy of the map in the arguments. onCreate
 * reads the map back and gets the view model shared with the parent fragment. onCreateView creates
 * and styles the buttons, then selects the first one. Later wallData updates from the view model
 * restyle the existing buttons. subData lives until onDestroy, while the binding lives only as
 * long as the view.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belnerex.sdk.greenp.v3.CheckableDrawableFactory
import com.belnerex.sdk.greenp.v3.ColorPalette
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.GreenpViewModel
import com.belnerex.sdk.greenp.v3.OfferwallBuilder
import com.belnerex.sdk.greenp.v3.RadioGroupBinding
import com.ixretor.whosfanglobal.R
import com.belnerex.sdk.greenp.v3.SelectListener
import com.belnerex.sdk.greenp.v3.SettingData
import com.belnerex.sdk.greenp.v3.SubCategoryData

class SubCateFragment : Fragment() {
    private var _binding: RadioGroupBinding? = null
    /**
     * Throws if read while _binding is null, so it may only be used between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!
    private var selectedListener: SelectListener? = null
    private var wallViewModel: GreenpViewModel? = null
    /**
     * Keys are button labels, and the map's iteration order decides button order; newInstance
     * keeps the caller's order by copying into a LinkedHashMap.
     */
    private var subData: MutableMap<String, SubCategoryData>? = null

    /**
     * Gives every button a fresh background drawable and recolors its text by checked state,
     * leaving the typeface as the check listener set it; children that are not RadioButtons are
     * skipped.
     */
    private fun setChangedUI(settingBtnData: SettingData) {
        val radioGroup = binding.radioGroup
        val checkedBtnColorSet = ColorPalette.adjustColorByWhiteOrBlack(ColorPalette.gr4_accent_main_string, ColorPalette.gr4_text_main_string)
        val uncheckedBtnColorSet = ColorPalette.gr4_text_sub
        radioGroup.children.forEach {
            if (it is RadioButton) {
                val checkableDrawableFactory = CheckableDrawableFactory()
                it.background = checkableDrawableFactory.setCheckableDrawable()
                it.setTextColor(if (it.isChecked) checkedBtnColorSet else uncheckedBtnColorSet)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // Without arguments this block is skipped and subData stays null, so onCreateView adds
            // no buttons.
            arguments?.let { bundle ->
                @Suppress("DEPRECATION")
                subData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // A LinkedHashMap is a HashMap, so this typed lookup accepts the map stored by
                    // newInstance; a value of another type yields null through the safe cast.
                    bundle.getSerializable("subData", HashMap::class.java) as? MutableMap<String, SubCategoryData>
                } else {
                    bundle.getSerializable("subData") as? MutableMap<String, SubCategoryData>
                }

                // The throw lands in the catch below before the view model is fetched, so
                // wallViewModel stays null and onCreateView returns the bare layout.
                if (subData == null) throw IllegalArgumentException("SubCateData is Required..")
            }
            // requireParentFragment throws when this fragment is not nested; that is caught too,
            // with the same empty-view result.
            wallViewModel = ViewModelProvider(requireParentFragment()).get(GreenpViewModel::class.java)
        } catch (e: Exception) {
            GreenpLog.d("SubCateFragment onCreate Error!!")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RadioGroupBinding.inflate(inflater, container, false)
        // Filling the group happens only when the view model was obtained in onCreate.
        wallViewModel?.let { viewModel ->
            viewModel.wallData.observe(viewLifecycleOwner) {
                setChangedUI(it)
            }

            val checkedBtnColorSet = ColorPalette.adjustColorByWhiteOrBlack(ColorPalette.gr4_accent_main_string, ColorPalette.gr4_text_main_string)
            val uncheckedBtnColorSet = ColorPalette.gr4_text_sub

            binding.radioGroup.apply {
                // Clears any children from the inflated layout so only the buttons added below
                // exist, which the listener's cast of every child relies on.
                removeAllViews()
                visibility = View.VISIBLE

                val font = ResourcesCompat.getFont(
                    requireContext(),
                    R.font.gr_main_font
                )

                subData?.forEach { (name, code) ->
                    val radioButton = RadioButton(this@SubCateFragment.context).apply {
                        text = name
                        id = View.generateViewId()
                        // the tag carries the set of codes this button selects
                        tag = code.codeList.toMutableSet()
                        if (OfferwallBuilder.getGreenpFontStyle()) typeface = font
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                        // textSize is in pixels after the dp call; at a density of 2 it is 24px,
                        // giving 21px horizontal padding here and a 12px right margin below.
                        setPadding((textSize * 0.9f).toInt(), 0, (textSize * 0.9f).toInt(), 0)
                        if (wallViewModel != null) {
                            val checkableDrawableFactory = CheckableDrawableFactory()
                            background = checkableDrawableFactory.setCheckableDrawable()
                            buttonDrawable = null
                        }
                        // All buttons start in the checked color; the check call below fires the
                        // listener, which then recolors the unselected ones.
                        setTextColor(checkedBtnColorSet)
                        layoutParams = RadioGroup.LayoutParams(
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT
                        ).apply {
                            setMargins(0, 0, (textSize * 0.5f).toInt(), 0)
                        }
                    }
                    addView(radioButton)
                }

                // Reports the chosen button's tag set, then makes the selected button bold in the
                // checked color and the rest normal weight in the sub color.
                setOnCheckedChangeListener { _, checkedId ->
                    val checkedRadioButton = binding.root.findViewById<RadioButton>(checkedId)
                    selectedListener?.onSelect(checkedRadioButton!!.tag as MutableSet<Int>)

                    children.forEach {
                        val radioButton = it as RadioButton
                        val radioFont = if (OfferwallBuilder.getGreenpFontStyle()) font else null

                        if (radioButton.isChecked) {
                            radioButton.setTypeface(radioFont, Typeface.BOLD)
                            radioButton.setTextColor(checkedBtnColorSet)
                        } else {
                            radioButton.setTypeface(radioFont, Typeface.NORMAL)
                            radioButton.setTextColor(uncheckedBtnColorSet)
                        }
                    }
                }

                // Selecting the first button fires the listener above, so only a listener
                // registered before the view is created receives the first button's codes.
                this.check(getChildAt(0).id)
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // subData is kept with the fragment, so a view recreated without a new onCreate still
        // builds its buttons.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The map is released only when the fragment itself is destroyed, not when its view is.
        subData = null
    }

    /**
     * Replaces any previous listener; while none is set, selections are not reported.
     */
    fun setOnSelectedTagCodeListener(listener: SelectListener) {
        selectedListener = listener
    }

    companion object {
        fun newInstance(subData: MutableMap<String, SubCategoryData>) = SubCateFragment().apply {
            arguments = Bundle().apply {
                // Copied into a LinkedHashMap, which is Serializable and keeps the caller's order.
                putSerializable("subData", LinkedHashMap(subData))
            }
        }
    }
}
