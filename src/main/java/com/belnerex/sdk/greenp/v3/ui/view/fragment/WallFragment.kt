/*
 * Shows the wall screen's header, action buttons and footer, driven by the parent fragment's
 * GreenpViewModel. onCreate reads whether the fragment was started as an activity, and that flag
 * decides whether the back icon is visible. onCreateView inflates the binding, wires the listeners
 * and observes wallData, so each new value sets the title, icon, feed/list switch, search button
 * and CS button. Toggling the switch writes the layout type back into the current wallData and
 * calls fetchWallData. Search clicks go to a listener supplied through
 * setOnSearchButtonClickListener.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belnerex.sdk.greenp.v3.AdViewType
import com.belnerex.sdk.greenp.v3.ColorPalette
import com.belnerex.sdk.greenp.v3.EnableListener
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.GreenpViewModel
import com.belnerex.sdk.greenp.v3.SettingsItemBinding
import com.belnerex.sdk.greenp.v3.ui.view.OnSwitchToggleListener
import com.belnerex.sdk.greenp.v3.ui.view.activity.GreenpExtraActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

@SuppressLint("ResourceType")
internal class WallFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. Reading binding outside that span
     * throws through the !! operator.
     */
    private var _binding : SettingsItemBinding? = null

    /**
     * Taken from the parent fragment's ViewModelProvider, so it is the same instance the parent
     * and any sibling get from that store. Using it before onCreateView throws.
     */
    private lateinit var wallViewModel : GreenpViewModel

    /**
     * True only when the arguments carry ARG_IS_ACTIVITY_START set to true. It stays false when
     * there are no arguments.
     */
    private var isActivity = false

    private var searchClickListener : EnableListener? = null

    companion object {
        /**
         * Passing null leaves arguments unset. isActivity then stays false, and clicks on the CS
         * and my page buttons do nothing.
         */
        fun newInstance(args: Bundle? = null) = WallFragment().apply {
            args?.let { e ->
                arguments = e
            }
        }
    }

    private val binding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception, including one from super.onCreate, is only logged. The fragment then
        // continues with isActivity false.
        try {
            super.onCreate(savedInstanceState)
            arguments?.let {
                isActivity = it.getBoolean("ARG_IS_ACTIVITY_START")
            }
        } catch(e: Exception) {
            GreenpLog.d("GreenpToolbarFragment onCreate Error : ${e.message}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated outside the try, so binding.root can still be returned when the wiring below
        // fails.
        _binding = SettingsItemBinding.inflate(inflater, container, false)

        // Any exception in this block is swallowed by an empty catch, leaving a view that is only
        // partly wired.
        try {
            // requireParentFragment throws when this fragment is not nested in another fragment,
            // and nothing below runs in that case.
            requireParentFragment().run {
                wallViewModel = ViewModelProvider(this)[GreenpViewModel::class.java]
            }

            if (isActivity) {
                binding.headerInclude.icon.visibility = View.VISIBLE
            } else {
                binding.headerInclude.icon.visibility = View.GONE
            }

            val functions = binding.bodyInclude
            val switchView = functions.switchView
            val searchButton = functions.imageOne
            val myPageButton = functions.imageTwo
            val csButton = functions.imageThree

            binding.footerInclude.run {
                val iconView = iconView
                val titleView = textView
                titleView.run {
                    setTextStrokeColor(ColorPalette.gr4_background)
                }

                // Runs for each wallData value while the view lifecycle is active. Each branch
                // below both shows and hides views, and sets or clears listeners, so leftovers
                // from a previous value are undone.
                wallViewModel.wallData.observe(viewLifecycleOwner) { newData ->

                    titleView.run {
                        text = newData.title
                        setTextColor(ColorPalette.gr4_text_main)
                    }

                    if (newData.isIcon) {
                        iconView.visibility = View.VISIBLE
                        iconView.run {
                            // The corner radius is half the view's height, so a 48 px tall icon
                            // gets radius 24. Height is zero before layout, so the image loads now
                            // only if the view is laid out with no pending layout. Otherwise the
                            // load waits for the next layout pass.
                            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                                this@WallFragment.context?.let {
                                    Glide.with(it)
                                        .load(newData.iconUrl)
                                        .placeholder(ResourceIds.Drawable.placeholder)
                                        .apply(
                                            RequestOptions().transform(FitCenter(), RoundedCorners((height / 2f).toInt()))
                                        )
                                        .into(iconView)
                                }
                            } else {
                                this.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                    override fun onLayoutChange(
                                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                                    ) {
                                        // Removed first so the listener fires only once. Later
                                        // layout changes do not reload the image.
                                        v.removeOnLayoutChangeListener(this)
                                        this@WallFragment.context?.let {
                                            Glide.with(it)
                                                .load(newData.iconUrl)
                                                .placeholder(ResourceIds.Drawable.placeholder)
                                                .apply(
                                                    RequestOptions().transform(FitCenter(), RoundedCorners((iconView.height / 2f).toInt()))
                                                )
                                                .into(iconView)
                                        }
                                    }
                                })
                            }
                        }
                    } else {
                        // Clearing the Glide target cancels any pending load, so a late result
                        // does not land on the hidden icon.
                        iconView.visibility = View.GONE
                        context?.let {
                            Glide.with(it)
                                .clear(iconView)
                        }
                    }

                    if (newData.isAdViewTypeSwitchView) {
                        switchView.visibility = View.VISIBLE
                        switchView.run {
                            backgroundTintList = ColorStateList.valueOf(ColorPalette.gr4_accent_main)

                            // Switch mode is true only for FEED. Every other layout type passes
                            // false.
                            setSwitchMode(newData.adLayoutType == AdViewType.FEED)
                            setColorByMode(ColorPalette.gr4_accent_main, -0x777778)
                        }
                        val feedName = functions.titleText
                        val listName = functions.subtitleText
                        // Layout types other than FEED and LIST leave both labels as they were.
                        when(newData.adLayoutType) {
                            AdViewType.FEED -> {
                                feedName.visibility = View.VISIBLE
                                listName.visibility = View.GONE
                            }
                            AdViewType.LIST -> {
                                feedName.visibility = View.GONE
                                listName.visibility = View.VISIBLE
                            }
                            else -> { }
                        }
                    } else {
                        switchView.visibility = View.GONE
                    }

                    val tintColor = ColorPalette.gr4_text_main
                    if(newData.isSearchView) {
                        searchButton.visibility = View.VISIBLE
                        searchButton.imageTintList = ColorStateList.valueOf(tintColor)
                        // Re-set on every emission. The else branch clears it, so a hidden button
                        // keeps no click handler.
                        searchButton.setOnClickListener {
                            clickSearchIcon()
                        }
                    } else {
                        searchButton.visibility = View.GONE
                        searchButton.setOnClickListener (null)
                    }
                    // The my page button has no visibility flag and is always tinted. Its click
                    // listener is set once below, outside the observer.
                    myPageButton.imageTintList = ColorStateList.valueOf(tintColor)

                    if(newData.isCSView) {
                        csButton.visibility = View.VISIBLE
                        csButton.imageTintList = ColorStateList.valueOf(tintColor)
                        csButton.setOnClickListener {
                            // Copies all fragment arguments into the intent and adds the CS page
                            // type. With no arguments, the click does nothing.
                            arguments?.let {
                                Intent(requireContext(), GreenpExtraActivity::class.java).apply {
                                    this.putExtras(it)
                                    putExtra("type", GreenpExtraActivity.PageType.CS.code)
                                    startActivity(this)
                                }
                            }
                        }
                    } else {
                        csButton.visibility = View.GONE
                        csButton.setOnClickListener (null)
                    }


                    binding.headerInclude.icon.run {
                        backgroundTintList = ColorStateList.valueOf(ColorPalette.gr4_text_main)
                    }
                }
                // Unlike the CS button, failures while starting the activity are caught and logged
                // here.
                myPageButton.setOnClickListener {
                    arguments?.let {
                        try {
                            Intent(requireContext(), GreenpExtraActivity::class.java).apply {
                                this.putExtras(it)
                                putExtra("type", GreenpExtraActivity.PageType.MY_PAGE.code)
                                startActivity(this)
                            }
                        } catch (e: Exception) {
                            GreenpLog.d("MyPage Intent Error : ${e.stackTraceToString()}")
                        }
                    }
                }
                // The toggle mutates the current wallData value in place, which does not notify
                // observers by itself. The view updates only when fetchWallData delivers data to
                // the observer above. If wallData has no value, only the fetch runs.
                switchView.setOnToggleListener(object : OnSwitchToggleListener {
                    override fun onSwitchMode(isFeedMode: Boolean) {
                        wallViewModel.wallData.value?.apply {
                            adLayoutType = if(isFeedMode) AdViewType.FEED else AdViewType.LIST
                        }
                        wallViewModel.fetchWallData()

                    }
                })
            }
            // The back icon is visible only when isActivity is true. Its click delegates to the
            // hosting activity's back handling.
            binding.headerInclude.icon.setOnClickListener {
                requireActivity().onBackPressed()
            }
        } catch (e: Exception) { }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding because the fragment instance can outlive its view. Holding the
        // binding would keep the destroyed view hierarchy alive.
        _binding = null
    }

    fun clickSearchIcon() {
        // Does nothing until a listener has been set.
        searchClickListener?.onEnable(true)
    }

    /**
     * Wall 에서 검색 아이콘 클릭 시 리스너
     */
    fun setOnSearchButtonClickListener(listener: EnableListener) {
        // Replaces any earlier listener, since only one is kept.
        searchClickListener = listener
    }
}
