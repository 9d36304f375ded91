// Stand-in for the ImagePicker library (com.github.nguyenhoanglam:ImagePicker), not served by the registry: a picked
// image.
package com.nguyenhoanglam.imagepicker.model

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Image(var uri: Uri, var name: String) : Parcelable
