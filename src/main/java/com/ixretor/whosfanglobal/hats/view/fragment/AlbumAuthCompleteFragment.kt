/*
 * Shows the album whose authentication has completed. The album comes from the activity-scoped
 * shared view model, is passed to this fragment's own view model, and its cover image is loaded
 * blurred with Glide. onCreateView inflates the data-binding layout and hands it this fragment and
 * the view model. onViewCreated runs after that and fills in the album. onAddClick emits SCAN on
 * the shared auth-state flow.
 */
package com.ixretor.whosfanglobal.hats.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.material.transition.MaterialContainerTransform
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.util.BlurTransformation
import com.ixretor.whosfanglobal.common.util.StringUtils
import com.ixretor.whosfanglobal.hats.vm.AlbumAuthCompleteViewModel
import com.ixretor.whosfanglobal.hats.vm.HATSSharedViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.AlbumAuthCompleteBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AlbumAuthCompleteFragment : Fragment() {
    /**
     * Scoped to the host activity, so the album and auth state are shared with other fragments of
     * that activity.
     */
    private val sharedViewModel: HATSSharedViewModel by activityViewModels()
    private val albumAuthViewModel: AlbumAuthCompleteViewModel by viewModels()

    /**
     * Assigned in onCreateView; every other use happens after that.
     */
    private lateinit var binding : AlbumAuthCompleteBinding

    /**
     * 앨범 정보 이미지 노출
     * */
    private fun updateAlbumImage() {
        // A null album leaves the views as the layout defines them.
        sharedViewModel.album?.let {
            // No image path: the overlay is hidden and the view's own drawable is centered without
            // cropping.
            if (it.image == null || StringUtils.isEmpty(it.image)) {
                binding.imageOverlay.visibility = View.GONE
                binding.albumImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            } else {
                binding.imageOverlay.visibility = View.VISIBLE
                binding.albumImage.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.albumImage.alpha = 0.9f
                val imageUrl = "https://www.media.example" + it.image
                try {
                    Glide.with(binding.albumImage).load(imageUrl).transform(BlurTransformation(requireContext(), 10)).into(binding.albumImage)
                } catch (e : Exception) {
                    // Fall back to the plain image if the blur transformation fails
                    Glide.with(binding.albumImage).load(imageUrl).into(binding.albumImage)
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Animates a container transform from the previous screen's shared element into this
        // fragment.
        sharedElementEnterTransition = MaterialContainerTransform()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater,
            R.layout.fragment_album_auth_complete,
            container,
            false
        )
        // Lets layout expressions call this fragment's public methods, such as onAddClick and
        // finishActivity.
        binding.fragment = this
        binding.viewModel = getAuthViewModel()
        // Bound data updates follow the view's lifecycle rather than the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedViewModel.album?.let {
            // Pushes the album into the local view model that the layout binds to.
            getAuthViewModel().setAlbumInfo(it)
        }
        updateAlbumImage()
    }

    fun onAddClick() {
        // emit is a suspend call, so it runs in a coroutine cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            sharedViewModel.authStateFlow.emit(HATSSharedViewModel.AuthState.SCAN)
        }
    }

    /**
     * Does nothing and returns null when the fragment is not attached to an activity.
     */
    fun finishActivity() = activity?.finish()

    private fun getAuthViewModel() = albumAuthViewModel

    companion object {
        fun newInstance(): AlbumAuthCompleteFragment {
            return AlbumAuthCompleteFragment()
        }
    }
}
