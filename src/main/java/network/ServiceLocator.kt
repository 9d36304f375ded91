/*
 * Builds and caches the API objects of the app: Retrofit services for interfaces and plain
 * instances for wrapper classes, one of each per base URL. One OkHttp client, shared by all
 * services, adds the bearer token for the app's own host and turns waiting-room answers into
 * response codes. DataCallback then reports those codes as HttpException.
 */
package network

import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.google.gson.JsonParser
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services of the app's own API. The base URL is read in this one place: the system
 * property "whosfan.api.url", else http://127.0.0.1:8090/ (the server on this machine). A class that is no
 * interface (a wrapper such as LikeService) is made with its no-argument constructor.
 */
object ServiceLocator {
    const val DEFAULT_BASE_URL = "http://127.0.0.1:8090/"

    /**
     * Read on every access, so a change of the system property takes effect at the next
     * getService.
     */
    @JvmStatic
    val baseUrl: String
        get() = System.getProperty("whosfan.api.url") ?: DEFAULT_BASE_URL

    /**
     * Cache keyed by the requested class; emptied whenever the base URL changes.
     */
    private val services = HashMap<Class<*>, Any>()
    private var builtFor: String? = null

    /**
     * Sends the current token as Authorization, when there is one and the request goes to the API's own host and port. A waiting-room answer (envelope code 2001-2004,
     * which no HTTP status line can carry) becomes the response code that the repositories' queue check reads.
     */
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val token = AnalyticsTracker.token
        val own = baseUrl.toHttpUrlOrNull()
        // Host and port must both match, so a download from another host gets no token.
        val sameHost = own != null && chain.request().url.host == own.host && chain.request().url.port == own.port
        val request = if (token == null || !sameHost) chain.request()
        else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
        val response = chain.proceed(request)
        // peekBody leaves the body for the caller; only the first 64 KiB is read, so a longer
        // answer fails to parse and keeps its status.
        val text = response.peekBody(65536).string()
        // Only an answer that holds "200" can carry one of those codes; the others are not parsed twice.
        val code = if (!text.contains("200")) null else try {
            // For example {"code":2001} yields 2001; a body that is not a JSON object, or a code
            // that is not a number, yields null and leaves the response as it is.
            JsonParser.parseString(text).asJsonObject.get("code")?.asString?.toIntOrNull()
        } catch (e: Exception) { null }
        // A rewritten code lies outside 200..299, so Retrofit treats the answer as an error.
        if (code != null && code in 2001..2004) response.newBuilder().code(code).build() else response
    }.build()

    @JvmStatic
    @Synchronized
    fun <T> getService(service: Class<T>): T {
        val url = baseUrl
        // Entries built for an old URL are dropped; objects already handed out keep the URL they
        // were built with.
        if (url != builtFor) { services.clear(); builtFor = url }
        @Suppress("UNCHECKED_CAST")
        return services.getOrPut(service) {
            // Wrappers such as LikeService are cached like services, so each is one instance per
            // base URL; they need a no-argument constructor.
            if (!service.isInterface) return@getOrPut service.getDeclaredConstructor().newInstance()!!
            Retrofit.Builder().baseUrl(url).client(client)
                // As on a device: Call.enqueue answers on the main thread.
                .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
                .addConverterFactory(GsonConverterFactory.create()).build().create(service)!!
        } as T
    }
}
