/*
 * Looks up album info for a scanned barcode and wraps the response's data in a one-value Flow, or
 * a Flow of null when the response is not a success. The request itself runs inside this suspend
 * call before the Flow is returned, so flowOn moves only the emission.
 */
package com.ixretor.whosfanglobal.hats.repository

import com.ixretor.whosfanglobal.api.data.content.Result
import com.ixretor.whosfanglobal.global.extenstions.isSuccessResponse
import network.AuthService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import resultresponse.ResultResponse

class ScanRepository(
    private val authService: AuthService
) {

    suspend fun getAlbumInfo(barcodeText: String): Flow<ResultResponse<Result>?> {
        val response = authService.getAlbumInfo(barcodeText)

        if(response.isSuccessResponse()) {
            return flowOf(response.body()!!.data)
        } else {
            return flowOf(null).flowOn(Dispatchers.IO)
        }
    }

}
