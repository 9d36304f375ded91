// TEMPORARY placeholder for common.detail.ImageViewerActivity (the image viewer of the flat app), whose folder is still
// excluded: only what the chat image viewer calls. startDownload hands the image to the system's download manager.
// checkPermission is not in the real class: add it there (storage permission on API 23-28) when this placeholder goes.
package com.ixretor.whosfanglobal.common.detail

import android.Manifest
import android.app.DownloadManager
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity

open class ImageViewerActivity : AppCompatActivity() {
    protected open fun hideProgress() {}

    protected fun checkPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) return true
        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 100)
        return false
    }

    protected fun startDownload(imageUrl: String?, existingUri: String?) {
        if (imageUrl.isNullOrEmpty()) return hideProgress()
        val uri = Uri.parse(imageUrl)
        getSystemService(DownloadManager::class.java)!!.enqueue(DownloadManager.Request(uri)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "Whosfan/" + uri.lastPathSegment))
        hideProgress()
    }
}
