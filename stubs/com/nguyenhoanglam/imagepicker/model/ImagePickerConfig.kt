// Stand-in for the ImagePicker library (com.github.nguyenhoanglam:ImagePicker), not served by the registry: the
// picker's settings (colours, camera, grid and folder options).
package com.nguyenhoanglam.imagepicker.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

enum class RootDirectory { DCIM, PICTURES, DOWNLOADS }

@Parcelize
data class GridCount(val portrait: Int, val landscape: Int) : Parcelable

@Parcelize
data class ImagePickerConfig(
    var statusBarColor: String = "#000000",
    var toolbarColor: String = "#212121",
    var toolbarTextColor: String = "#FFFFFF",
    var toolbarIconColor: String = "#FFFFFF",
    var backgroundColor: String = "#424242",
    var selectedIndicatorColor: String = "#1976D2",
    var isCameraOnly: Boolean = false,
    var isMultipleMode: Boolean = false,
    var isFolderMode: Boolean = false,
    var maxSize: Int = Int.MAX_VALUE,
    var folderGridCount: GridCount = GridCount(2, 4),
    var imageGridCount: GridCount = GridCount(3, 5),
    var rootDirectory: RootDirectory = RootDirectory.DCIM,
    var subDirectory: String? = null,
    var isShowCamera: Boolean = true,
) : Parcelable
