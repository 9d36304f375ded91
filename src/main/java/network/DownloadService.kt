/*
 * Wraps the download API for callers that need a cancellable call.
 */
package network

import com.ixretor.whosfanglobal.api.lambda.FileDownloadApi
import okhttp3.ResponseBody
import retrofit2.Call

/** Downloads a file by its full URL (service of ServiceLocator). */
class DownloadService {
    private val api = ServiceLocator.getService(FileDownloadApi::class.java)

    /**
     * The call is queued before it is returned, so it can be cancelled at once; a cancelled
     * download calls back nothing.
     */
    fun downloadFile(url: String?, callback: DataCallback<ResponseBody>): Call<ResponseBody> =
        api.fileDownload(url).also { it.enqueue(callback) }
}
