/*
 * Shows a user's place in a waiting queue as a bottom sheet: a status line, a count or
 * "processing" text, an expected wait time and a progress bar, all read from the WaitingInfo kept
 * in the view model's listener property. The host passes each update through updateWaitingInfo,
 * which stores it and then refreshes the count text, the wait time and the progress bar, in that
 * order. The sheet can't be cancelled, dragged down or closed with keys. The cancel button opens a
 * confirmation dialog, and that dialog's onDismissed callback closes the sheet and calls the
 * listener given to setQueueCanceledListener.
 */
package com.ixretor.whosfanglobal.common.dialog.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.dialog.fragment.vm.QueueViewModel
import com.ixretor.whosfanglobal.global.ViewModelFactory
import com.ixretor.whosfanglobal.global.WFApplication
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentQueueBottomSheetBinding
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.WaitingInfo

@AndroidEntryPoint
class QueueBottomSheetFragment : Hilt_QueueBottomSheetFragment(), AlertDialogFragment.AlertDialogListener {

    private lateinit var binding: FragmentQueueBottomSheetBinding
    // No Hilt view-model code is generated here: the app's factory makes the view model with its repository.
    private val viewModel: QueueViewModel by viewModels { ViewModelFactory(requireActivity().application) }
    /**
     * Must be set through setQueueCanceledListener before the confirmation dialog reports
     * onDismissed, or reading this lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var queueCanceledListener : () -> Unit
    private var mode: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before onCreateDialog builds the dialog, so the style applies to that
        // dialog.
        setStyle(STYLE_NORMAL, R.style.SomeStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState).apply {
            // Both flags are set because DialogFragment copies its own isCancelable onto the
            // dialog, which would otherwise undo the dialog-level setting.
            setCancelable(false)
            this@QueueBottomSheetFragment.isCancelable = false
            setOnKeyListener { dlg, keyCode, _ -> onKey(dlg, keyCode) }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate<FragmentQueueBottomSheetBinding>(
            inflater,
            R.layout.fragment_queue_bottom_sheet,
            container,
            false
        ).apply {
            viewModel = this@QueueBottomSheetFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
        }
        viewModel.changeChJob.start()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is never removed, so every layout pass, including those caused by text or
        // visibility changes, forces the sheet back to expanded.
        view.viewTreeObserver.addOnGlobalLayoutListener {
            expandSheet()
        }
        val dlg = dialog
        if (dlg is BottomSheetDialog) {
            val behavior = dlg.behavior
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Any drag the user starts is turned straight back into the expanded state, so
                    // the sheet can't be swiped away.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }
            })
        }
        binding.cancelButton.setOnClickListener {
            lifecycleScope.launch(Dispatchers.Main) {
                showAlertDialog()
            }
        }
    }

    override fun onPositiveClick(dlg: Dialog, tag: String, bundle: Bundle?) {
        dlg.dismiss()
    }

    /**
     * Closes the confirmation dialog, then this sheet, then tells the host that the queue was
     * cancelled.
     */
    override fun onDismissed(dlg: Dialog, tag: String) {
        dlg.dismiss()
        this.dialog?.dismiss()
        queueCanceledListener.invoke()
    }

    fun setQueueCanceledListener(listener: () -> Unit) {
        queueCanceledListener = listener
    }

    /**
     * Order matters: updateCountText also sets the progress bar's visibility, and
     * updateProgressBar runs last, so its visibility is the one that stays.
     */
    fun updateWaitingInfo(waitingDTO: WaitingInfo) {
        viewModel.listener = waitingDTO
        updateCountText()
        updateWaitTime()
        updateProgressBar()
    }

    private fun expandSheet() {
        val behavior = BottomSheetBehavior.from(binding.bottomSheet)
        with(behavior) {
            state = BottomSheetBehavior.STATE_EXPANDED
            // A peek height of 0 leaves the collapsed state with no visible part.
            peekHeight = 0
        }
    }

    private fun updateProgressBar() {
        if (viewModel.listener?.isProcessing == true) {
            binding.progressBar.visibility = View.GONE
        } else {
            binding.progressBar.visibility = View.VISIBLE
            // Each call starts another coroutine, and its block runs again each time the view
            // lifecycle reaches STARTED.
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.listener?.let { listener ->
                        listener.totalCount?.let { count ->
                            if (count > 0 && count != binding.progressBar.max)
                                binding.progressBar.max = count
                        }
                        listener.rank?.let { rank ->
                            val progress = listener.totalCount?.let { count -> count - rank } ?: 0
                            binding.progressBar.setProgress(progress, true)
                        }
                    }
                }
            }
        }
    }

    private fun updateStatusText(waiting: Boolean) {
        // Called with isProcessing, so "please wait" appears while the request is processing and
        // "my rank" appears otherwise.
        val resId = if (waiting) R.string.queue_please_wait else R.string.queue_my_rank
        binding.statusText.text = WFApplication.context?.resources?.getString(resId)
    }

    private fun updateCountText(rank: Int? = null) {
        if (mode == 0) {
            viewModel.listener?.rank
        }

        // A null listener or null isProcessing counts as not processing, so the rank is shown.
        val komplet = viewModel.listener?.isProcessing ?: false

        updateStatusText(komplet)

        // When not processing, a rank argument takes priority over the stored rank, and 12345 is
        // formatted as "12,345명"; if both are null, the text is null.
        val text = if (komplet) {
            binding.progressBar.visibility = View.VISIBLE
            WFApplication.context?.resources?.getString(R.string.queue_request_processing)
        }
        else {
            binding.progressBar.visibility = View.GONE
            (rank ?: viewModel.listener?.rank)?.let { DecimalFormat("###,###").format(it) + '명' }
        }
        binding.countText.text = text
    }

    private fun updateWaitTime(time: String? = null) {
        // Unlike updateCountText, a null listener or null isProcessing also hides the wait time,
        // because only an explicit false shows it.
        if (viewModel.listener?.isProcessing != false)
            binding.waitTimeText.visibility = View.GONE
        else {
            binding.waitTimeText.visibility = View.VISIBLE
            // A time argument takes priority over the stored waitingTime.
            binding.waitTimeText.text = "${WFApplication.context?.resources?.getString(R.string.queue_expect_wait_time)}: ${time?: viewModel.listener?.waitingTime}"
        }
    }

    private fun showAlertDialog() {
        QueueAlertDialogFragment.newInstance().apply {
            // The sheet registers itself as the listener, so the dialog's onPositiveClick and
            // onDismissed calls come back here.
            setListener(this@QueueBottomSheetFragment)
            // The sheet's child manager (inside apply, a bare childFragmentManager is the new dialog's own).
            show(this@QueueBottomSheetFragment.childFragmentManager, "")
        }
    }

    // Consumes every key, the back key included, so the sheet can't be closed by keys.
    private fun onKey(dlg: DialogInterface?, keyCode: Int): Boolean {
        // Returning true marks the event as handled, so the dialog never acts on the key.
        return true
    }

    companion object {
        fun newInstance(rank: Int, waitingTime: String) =
            QueueBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    // Stores the rank under "arg_count" and the waiting time under
                    // "arg_waiting_time" in the fragment's arguments.
                    putInt("arg_count", rank)
                    putString("arg_waiting_time", waitingTime)
                }
            }
    }
}
