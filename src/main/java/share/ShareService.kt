/*
 * Retrofit call that sends a vote's web link and app link and gets back a short link for each
 * language.
 */
package share

import response.ApiResponse
import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Creates the short share link of a vote: one link per app language, opening the app link when the
 * app is installed and the web link otherwise.
 */
interface ShareService {
    @POST("v4/link/share")
    suspend fun createLink(
        @Query("webLink") webLink: String,
        @Query("appLink") appLink: String
    ): Response<ApiResponse<ShareLink>>

    /**
     * One short link per app language (ko, en, es); any of them may be null if the server omits
     * it.
     */
    class ShareLink {
        var ko: String? = null
        var en: String? = null
        var es: String? = null
    }
}
