/*
 * A bottom-sheet dialog that lets the user pick up to three filter options and publishes them as
 * an EventFilter when OK is pressed. Selections live in two places: a dialog-scoped
 * FilterViewModel that holds the pending ids, and an activity-scoped EventViewModel that keeps the
 * applied choices after the dialog is gone. On view creation the saved choices are copied into
 * FilterViewModel and the applied buttons are repainted. Button clicks go to
 * FilterViewModel.onFilterClicked, and this dialog observes the resulting id lists to rebuild
 * filterParams. Two BottomSheetBehaviors are tracked, the dialog's own sheet and an inner content
 * sheet, and one shared callback pushes both back to expanded whenever a drag begins.
 */
package com.ixretor.whosfanglobal.vote.filter

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.vote.FilterLabelMapper
import com.ixretor.whosfanglobal.vote.vm.EventViewModel
import com.ixretor.whosfanglobal.vote.vm.FilterViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import databinding.FilterBottomSheetBinding
import model.EventFilter

@AndroidEntryPoint
class FilterBottomSheetDialog : FilterButtonListener, View.OnClickListener, BottomSheetDialogFragment() {

    private val labelMapper = FilterLabelMapper()
    private var binding: FilterBottomSheetBinding? = null

    // ViewModel
    private val filterViewModel: FilterViewModel by viewModels()
    /**
     * Scoped to the activity, so the applied choices and the published filter outlive this dialog,
     * while filterViewModel is recreated with each dialog instance.
     */
    private val eventViewModel: EventViewModel by activityViewModels()

    // Filter
    private var filterParams: EventFilter? = null
    /**
     * Each label comes from the first id of its list via labelMapper, and is set back to null when
     * that list becomes empty.
     */
    private var firstLabel: String? = null
    private var secondLabel: String? = null
    private var thirdLabel: String? = null

    // BottomSheet
    private var contentBehavior: BottomSheetBehavior<*>? = null
    /**
     * contentBehavior is set on a global layout pass and dialogBehavior when the dialog is shown;
     * sheetCallback dereferences both with !!, so both must be set before a drag reaches
     * STATE_DRAGGING.
     */
    private var dialogBehavior: BottomSheetBehavior<*>? = null

    /**
     * onSlide does nothing; only the start of a drag is acted on.
     */
    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(
            bottomSheet: View,
            slideOffset: Float
        ) {
        }

        override fun onStateChanged(
            bottomSheet: View,
            newState: Int
        ) {
            when (newState) {
                BottomSheetBehavior.STATE_DRAGGING -> {
                    // Forcing STATE_EXPANDED on both sheets as soon as dragging starts keeps a
                    // swipe from collapsing or hiding either sheet.
                    contentBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
                    dialogBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet view inside the dialog is only reliably available once the dialog is shown, so
        // its setup waits for the show listener.
        dialog.setOnShowListener(::onDialogShow)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // bindLifecycle must run before the root is returned, so the layout already has its
        // lifecycle owner and this fragment, which also acts as the click and FilterButtonListener
        // target, when it is displayed.
        binding = FilterBottomSheetBinding.inflate(LayoutInflater.from(context))
        bindLifecycle()
        return binding!!.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Restore previous selections
        highlightSelectedButtons()

        // Adjust peek height
        view.viewTreeObserver.addOnGlobalLayoutListener(::setupContentSheet)

        // Listen close click
        binding!!.btnClose.setOnClickListener(::onCloseClick)

        // Observe Choice Changes
        filterViewModel.firstIdsChanged().observe(this, ::onListOneChanged)
        filterViewModel.secondIdsChanged().observe(this, ::onListTwoChanged)
        filterViewModel.thirdIdsChanged().observe(this, ::onListThreeChanged)
    }

    private fun bindLifecycle() {
        binding?.apply {
            lifecycleOwner = this@FilterBottomSheetDialog
            setFragment(this@FilterBottomSheetDialog)
        }
    }

    private fun onDialogShow(dialog: DialogInterface) {
        setupDialogSheet(dialog as BottomSheetDialog)
    }

    /**
     * Expands the inside content sheet with zero peek height
     */
    private fun setupContentSheet() {
        // With a peek height of 0, the collapsed state would show nothing, so the sheet is kept
        // expanded.
        binding!!.sheetContainer.also { view ->
            contentBehavior = BottomSheetBehavior.from(view).apply {
                addBottomSheetCallback(sheetCallback)
                state = BottomSheetBehavior.STATE_EXPANDED
                peekHeight = 0
            }
        }
    }

    private fun setupDialogSheet(dialog: BottomSheetDialog) {
        // Expand dialog sheet to full screen height
        val sheet = dialog.findViewById<FrameLayout>(
            com.google.android.material.R.id.design_bottom_sheet
        )!!.apply {
            setBackgroundColor(Color.TRANSPARENT)
            // Giving the sheet the full screen height makes STATE_EXPANDED cover the whole screen;
            // the frame itself is made transparent.
            layoutParams = layoutParams?.apply {
                height = getScreenHeight()
            }
        }

        dialogBehavior = BottomSheetBehavior.from(sheet).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            addBottomSheetCallback(sheetCallback)
        }
    }

    /**
     * Close dialog click listener
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Observer for first choice changes
     */
    private fun onListOneChanged(list: List<*>?) {
        // An empty or null list only clears firstLabel; filterParams and the applied ids keep
        // their old values until the next non-empty change or an OK click.
        when {
            !list.isNullOrEmpty() -> applySelectionsToParams()
            else -> firstLabel = null
        }
    }

    /**
     * Observer for second choice changes
     */
    private fun onListTwoChanged(list: List<*>?) {
        when {
            !list.isNullOrEmpty() -> applySelectionsToParams()
            else -> secondLabel = null
        }
    }

    /**
     * Observer for third choice changes
     */
    private fun onListThreeChanged(list: List<*>?) {
        when {
            !list.isNullOrEmpty() -> applySelectionsToParams()
            else -> thirdLabel = null
        }
    }

    /**
     * Update [filterParams] and event selections based on current ViewModel selections.
     */
    private fun applySelectionsToParams() {
        filterViewModel.apply {
            eventViewModel.apply {
                // Rebuilds from scratch each time. For example, with first ids [a], second empty
                // and third [c], appliedIds becomes [a, c], orderBy is the label for a, productIdx
                // is the label for c parsed as an Int, and eventType keeps EventFilter's default.
                appliedIds().clear()

                val params = EventFilter()
                filterParams = params

                // Only element 0 of each list is used. For the second and third lists, the applied
                // id is read back from the event view model after its choices are set.
                if (firstIds().isNotEmpty()) {
                    firstLabel = labelMapper.toLabel(firstIds()[0])
                    setFirstChoices(firstIds())
                    appliedIds().add(firstIds()[0])

                    params.orderBy = firstLabel!!

                }

                if (secondIds().isNotEmpty()) {
                    secondLabel = labelMapper.toLabel(secondIds()[0])
                    params.eventType = secondLabel

                    setSecondChoices(filterViewModel.secondIds())
                    appliedIds().add(secondChoices()[0])
                }

                if (thirdIds().isNotEmpty()) {
                    thirdLabel = labelMapper.toLabel(thirdIds()[0])

                    // The third label must parse as an Int; otherwise toInt throws
                    // NumberFormatException.
                    params.productIdx = thirdLabel!!.toInt()

                    setThirdChoices(filterViewModel.thirdIds())
                    appliedIds().add(thirdChoices()[0])
                }
            }
        }
    }

    /**
     * Applies the current selections, publishes [filterParams] and closes the dialog.
     */
    fun onOkBtnClick() {
        // Build/refresh filterParams from current ViewModel selections
        applySelectionsToParams()

        // postValue may be called off the main thread and delivers on it. filterParams is read
        // when the coroutine runs.
        lifecycleScope.launch(Dispatchers.IO) { eventViewModel.filterEvent().postValue(filterParams) }

        dialog!!.dismiss()
    }

    /**
     * Highlights buttons that match the currently selected options in ViewModel.
     */
    @SuppressLint("ResourceType")
    private fun highlightSelectedButtons() {
        filterViewModel.apply {
            // Seeds the dialog-scoped lists from the persisted choices, so a reopened dialog
            // starts from the last applied state.
            setFirstIds(eventViewModel.firstChoices())
            setThirdIds(eventViewModel.thirdChoices())
            setSecondIds(eventViewModel.secondChoices())
        }

        // Each applied id must be a view in this layout, or the !! throws. Applied buttons get the
        // pink background and white text; the text colour is set only on API 23+, where
        // getColor(int, Theme) exists.
        eventViewModel.appliedIds().forEach { id ->
            val background = resources.getDrawable(R.drawable.bg_vote_btn_pink)

            binding!!.root.findViewById<View>(id)!!.background = background

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val textColor = resources.getColor(R.color.color_white, null)
                binding!!.root.findViewById<TextView>(id)!!.setTextColor(textColor)
            }
        }
    }

    /**
     * Resets the selected buttons to the default UI and clears all selections.
     */
    @SuppressLint("ResourceType")
    fun restoreSelections() {
        filterViewModel.apply {
            // If nothing is applied, the first pending id of each list is reset. Otherwise every
            // applied id is reset. Both branches then clear all lists in both view models.
            if (eventViewModel.appliedIds().isEmpty()) {
                if (secondIds().isNotEmpty()) resetButton(secondIds()[0])
                if (firstIds().isNotEmpty()) resetButton(firstIds()[0])
                if (thirdIds().isNotEmpty()) resetButton(thirdIds()[0])

                clearAllSelections()
            } else {
                eventViewModel.appliedIds().forEach { id ->
                    resetButton(id)
                }

                clearAllSelections()
            }
        }
    }

    /**
     * Clears all selection lists in both ViewModels.
     */
    private fun clearAllSelections() {
        clearEventSelections()
        clearFilterSelections()
    }

    /**
     * Clears selection holders in [eventViewModel].
     */
    private fun clearEventSelections() {
        eventViewModel.apply {
            appliedIds().clear()
            firstChoices().clear()
            thirdChoices().clear()
            secondChoices().clear()
        }
    }

    /**
     * Clears selection holders in [filterViewModel].
     */
    private fun clearFilterSelections() {
        filterViewModel.apply {
            firstIds().clear()
            thirdIds().clear()
            secondIds().clear()
        }
    }

    /**
     * Returns the display height in pixels.
     */
    private fun getScreenHeight(): Int {
        val metrics = DisplayMetrics()
        // If the fragment has no activity, metrics stays at its defaults and the height returned
        // is 0.
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)

        return metrics.heightPixels
    }

    /**
     * Resets a button back to default UI (text + background).
     */
    @SuppressLint("ResourceType")
    override fun resetButton(id: Int) {
        // The reverse of highlightSelectedButtons: default background, and default text colour on
        // API 23+ only.
        val background = resources.getDrawable(R.drawable.input_rounded_vote)

        binding!!.root.findViewById<View>(id)!!.background = background
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val textColor = resources.getColor(R.color.vote_filter_text, null)
            binding!!.root.findViewById<TextView>(id)!!.setTextColor(textColor)
        }
    }

    /**
     * Routes filter button clicks to [FilterViewModel].
     */
    override fun onClick(v: View) {
        // Passes this dialog as the FilterButtonListener, so the view model can call back into
        // resetButton.
        filterViewModel.onFilterClicked(v, this)
    }

    companion object {

        fun newInstance(): FilterBottomSheetDialog {
            // Takes no arguments; all state comes from the two view models.
            return FilterBottomSheetDialog()
        }
    }
}
