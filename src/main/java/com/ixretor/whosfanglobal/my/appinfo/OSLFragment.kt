/*
 * Builds a scrolling list of open-source library credits in code, one InfoButton per row of the
 * licenses table. onCreateView stores each library's URL in its button's tag, and onClick reads
 * the tag back and shares it as text through CommonUtils. The toolbar is set up through
 * ScreenBinder, and its back item hands finishing to CommonUtils.
 */
package com.ixretor.whosfanglobal.my.appinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.ScreenBinder
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.widget.InfoButton
import com.ixretor.whosfanglobal.common.widget.WFToolbar

class OSLFragment : Fragment(), ScreenBinder, View.OnClickListener {

    companion object {
    }

    private val licenses: Array<Array<String>> = arrayOf(
        arrayOf("ExoPlayer", "Copyright 2016 The Android Open Source Project", "Apache License 2.0", "https://github.com/google/ExoPlayer"),
        arrayOf("Retrofit", "Copyright 2013 Square, Inc.", "Apache License 2.0", "https://square.github.io/retrofit/"),
        arrayOf("Picasso", "Copyright 2013 Square, Inc.", "Apache License 2.0", "https://square.github.io/picasso/"),
        arrayOf("butterknife", "Copyright 2013 Sam Carter", "Apache License 2.0", "https://samdev.example/butterknife/"),
        arrayOf("EventBus", "Copyright (C) 2012-2017 Lee Brandt, greenrobot", "Apache License 2.0", "https://github.com/greenrobot/EventBus"),
        arrayOf("ZXing Android Embedded", "Copyright (C) 2012-2018 ZXing authors, Journey Mobile", "Apache License 2.0", "https://github.com/journeyapps/zxing-android-embedded"),
        arrayOf("Glide", "Copyright 2014 Google, Inc", "Apache License 2.0", "https://github.com/bumptech/glide"),
        arrayOf("FlowLayout", "Copyright 2016 Robin Hale", "Apache License 2.0", "https://repo.example/rhale/FlowLayout"),
        arrayOf("ImagePicker", "Copyright 2016 Chris Palmer", "Apache License 2.0", "https://repo.example/cpalmer/ImagePicker"),
        arrayOf("RoundedImageView", "Copyright 2017 Dana Ross", "Apache License 2.0", "https://repo.example/dross/RoundedImageView"),
        arrayOf("uCrop", "Copyright 2017, Yalantis", "Apache License 2.0", "https://github.com/Yalantis/uCrop"),
        arrayOf("BigImageViewer", "Copyright (c) 2018 Kim Park", "MIT License", "https://repo.example/kpark/BigImageViewer")
    )

    private fun onToolbarMenuItemClick(menuItemId: Int) {
        when (menuItemId) {
            // Finishing is handed to CommonUtils with this fragment instead of calling
            // activity.finish directly.
            R.id.ab_back -> CommonUtils.finishFragmentActivity(this)
        }
    }

    override fun bindToolbar(toolbar: WFToolbar?) {
        toolbar?.let {
            it.setDisplayShowLogoEnabled(false)
            it.setDisplayShowTitleEnabled(true)
            it.setTitle(R.string.open_source_licences)
            it.setOnMenuItemClickListener { item ->
                onToolbarMenuItemClick(item)
            }
        }
    }

    /**
     * The tag was set to the row's URL in onCreateView and is cast to String. A view with no tag,
     * or a detached fragment, shares nothing.
     */
    override fun onClick(view: View?) {
        val content = view?.tag
        context?.let {
            if (content != null) {
                CommonUtils.shareText(it, content as String)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // No XML layout is used. fillViewport stretches the content to the scroll view's height
        // when the list is shorter than the screen.
        val scrollView = ScrollView(inflater.context)
        scrollView.isFillViewport = true
        val linearLayout = LinearLayout(inflater.context)
        linearLayout.orientation = LinearLayout.VERTICAL

        // Buttons appear in the same order as the licenses array.
        for (license in licenses) {
            val button = InfoButton(inflater.context)
            button.setTitle(license[0])
            button.setDescription(license[1] + "\n" + license[2])
            button.tag = license[3]
            button.setOnClickListener(this)
            linearLayout.addView(button)
        }

        // A ScrollView takes only one direct child, so all the buttons go inside this
        // LinearLayout.
        scrollView.addView(linearLayout)
        return scrollView
    }
}
