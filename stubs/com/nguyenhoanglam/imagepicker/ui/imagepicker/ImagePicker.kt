// Stand-in for the ImagePicker library (com.github.nguyenhoanglam:ImagePicker), not served by the registry. The picker
// screen is ImagePickerActivity; it answers with the images the user picked (EXTRA_IMAGES), which the launcher hands
// to the callback.
package com.nguyenhoanglam.imagepicker.ui.imagepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.model.ImagePickerConfig

const val EXTRA_CONFIG = "ImagePickerConfig"
const val EXTRA_IMAGES = "ImagePickerImages"

class ImagePickerLauncher(private val context: () -> Context, private val resultLauncher: ActivityResultLauncher<Intent>) {
    fun launch(config: ImagePickerConfig = ImagePickerConfig()) =
        resultLauncher.launch(Intent(context(), ImagePickerActivity::class.java).putExtra(EXTRA_CONFIG, config))
}

fun Fragment.registerImagePicker(callback: (ArrayList<Image>) -> Unit): ImagePickerLauncher =
    ImagePickerLauncher({ requireContext() }, registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) callback(readImages(it.data))
    })

@Suppress("DEPRECATION")
private fun readImages(data: Intent?): ArrayList<Image> =
    (if (Build.VERSION.SDK_INT >= 33) data?.getParcelableArrayListExtra(EXTRA_IMAGES, Image::class.java)
    else data?.getParcelableArrayListExtra(EXTRA_IMAGES)) ?: ArrayList()

/** The picker screen. There is no media store browser here: the screen closes as cancelled unless a pick is given. */
class ImagePickerActivity : Activity() {
    // Because the result is always cancelled, callbacks given to registerImagePicker never run;
    // the library's picker lists the device's images and returns those chosen.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}

fun androidx.activity.ComponentActivity.registerImagePicker(callback: (ArrayList<Image>) -> Unit): ImagePickerLauncher =
    ImagePickerLauncher({ this }, registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) callback(readImages(it.data))
    })
