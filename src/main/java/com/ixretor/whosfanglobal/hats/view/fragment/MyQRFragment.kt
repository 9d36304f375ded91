/*
 * Connects MyQRViewModel's live data and its cancel flow to the views, then sets the title texts
 * and asks for a token. The view model is scoped to this fragment and built by ViewModelFactory;
 * the pending link comes from the view model shared across the activity. jwt and otpEnabled are
 * set, and every observer is attached, before the token request starts. The countdown timer lives
 * in the view model and is cancelled when the view is destroyed.
 */
package com.ixretor.whosfanglobal.hats.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.global.ViewModelFactory
import com.ixretor.whosfanglobal.hats.vm.HATSSharedViewModel
import com.ixretor.whosfanglobal.hats.vm.MyQRViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentMyQrBinding
import kotlinx.coroutines.launch

/**
 * My QR page of the album screen: the one-time token drawn as a QR code with its countdown; a new token
 * comes when the countdown ends or on refresh (the view model limits refreshes).
 */
@AndroidEntryPoint
class MyQRFragment : Hilt_MyQRFragment() {
    /**
     * The view model is scoped to this fragment, so it outlives view re-creation but not the
     * fragment.
     */
    private val viewModel by viewModels<MyQRViewModel> { ViewModelFactory(requireActivity().application) }
    /**
     * The same instance is shared with the activity and its other fragments.
     */
    private val sharedViewModel by activityViewModels<HATSSharedViewModel>()
    private lateinit var binding: FragmentMyQrBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated by hand and wrapped in the binding, with null as the first
        // argument.
        binding = FragmentMyQrBinding(null, inflater.inflate(R.layout.fragment_my_qr, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A refer link given to the screen asks for an exchange token instead of the user's own.
        viewModel.jwt = sharedViewModel.pendingLink
        viewModel.otpEnabled = true
        viewModel.qrBitmap.observe(viewLifecycleOwner) { binding.imgQr.setImageBitmap(it) }
        // A null countdown clears the text.
        viewModel.countdownText.observe(viewLifecycleOwner) { binding.txtCountdown.text = it ?: "" }
        viewModel.title.observe(viewLifecycleOwner) { binding.txtTitle.text = it }
        viewModel.subtitle.observe(viewLifecycleOwner) { binding.txtSubtitle.text = it }
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
        // The collection runs in the view's lifecycle scope, so it stops when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.cancelState.collect { binding.progress.visibility = if (it) View.VISIBLE else View.GONE }
        }
        binding.btnRefresh.setOnClickListener { viewModel.refreshQrCode() }
        binding.btnClose.setOnClickListener { activity?.finish() }
        viewModel.setTitleAndSubTitle()
        // This request comes last, after every observer is attached, so its first results reach
        // the views.
        viewModel.getOTPToken("CAMPAIGN")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the timer that the view model keeps, so it does not run on after the view is gone.
        viewModel.countdownTimer?.cancel()
    }

    companion object {
        fun newInstance(): MyQRFragment = MyQRFragment()
    }
}
