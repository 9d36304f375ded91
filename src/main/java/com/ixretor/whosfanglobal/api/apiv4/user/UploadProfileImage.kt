/*
 * Passes the image file straight to the repository's uploadImage call.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import java.io.File

private suspend fun V4UserRepository.uploadProfileImage(file: File) =
    uploadImage(file)
