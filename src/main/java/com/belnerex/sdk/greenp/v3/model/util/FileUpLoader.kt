/*
 * Wraps a file as a multipart form part named "file" for upload. It refuses files that do not
 * exist or are too long.
 */
package com.belnerex.sdk.greenp.v3.model.util

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FileUpLoader {
    companion object {
        /**
         * Compared against file.length(), which counts bytes: 1024 * 1024 * 10 = 10,485,760.
         */
        private const val MAX_FILE_SIZE_MB: Int = 1024 * 1024 * 10

        fun prepateFile(file: File): MultipartBody.Part? {
            // A null return tells the caller there is no part to upload.
            if (!file.exists() || file.length() > MAX_FILE_SIZE_MB) return null
            val requestFile = RequestBody.create("application/json".toMediaTypeOrNull(), file)
            return MultipartBody.Part.createFormData("file", file.name, requestFile)
        }
    }
}
