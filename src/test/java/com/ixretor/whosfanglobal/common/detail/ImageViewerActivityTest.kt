/*
 * Tests the image viewer's download button against images served over HTTP. `MediaStoreProvider`,
 * registered under the "media" authority, keeps each inserted image as a temp file, so a test
 * confirms the save by reading those files instead of waiting on the UI. One test serves the image
 * from the app's server, another from a separate local `HttpServer` to record which
 * `Authorization` header arrives, and a third opens an empty list. Before each click the
 * ButterKnife click debounce is switched back on through reflection.
 */
package com.ixretor.whosfanglobal.common.detail

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.ParcelFileDescriptor
import butterknife.internal.DebouncingOnClickListener
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.VoteTestSupport
import com.ixretor.whosfanglobal.api.data.content.ImageData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ContentRoutes
import server.WhosfanServer
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ImageViewerActivityTest {
    /** The media store of the device: keeps each inserted image as a file. */
    class MediaStoreProvider : ContentProvider() {
        /**
         * Insertion-ordered map from each returned uri to its backing file; tests read its values
         * to check what was saved.
         */
        val files = LinkedHashMap<Uri, File>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            Uri.withAppendedPath(uri, "${files.size + 1}").also { files[it] = File.createTempFile("media", values?.getAsString("_display_name")) }
        /**
         * Opens the file mapped to the uri in the mode the caller asked for, so the app writes
         * straight into it.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(files[uri], ParcelFileDescriptor.parseMode(mode))
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 1
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun getType(uri: Uri) = "image/*"
    }

    private lateinit var server: WhosfanServer

    @Before fun setUp() { server = VoteTestSupport.startServer() }
    @After fun tearDown() = VoteTestSupport.stopServer(server)

    @Test
    fun savesTheShownImageFromTheServer() {
        // The server will serve this text at files/poster.svg; the assertion below compares the
        // saved bytes against the same text.
        ContentRoutes.data(server).files["poster.svg"] = "<svg xmlns='http://www.w3.org/2000/svg'/>"
        // Registers the provider under the "media" authority, so writes the viewer sends to that
        // authority land in its map.
        val media = Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        val image = ImageData().apply { imageUrl = server.baseUrl() + "files/poster.svg"; width = 10; height = 10 }
        // One image, opened at index 0.
        val intent = ImageViewerActivity.createIntent(RuntimeEnvironment.getApplication(), arrayListOf(image), 0)
        val activity = Robolectric.buildActivity(ImageViewerActivity::class.java, intent).setup().get()

        // ButterKnife's click debounce is process-wide; a click of an earlier test may have left it off.
        DebouncingOnClickListener::class.java.getDeclaredField("enabled").apply { isAccessible = true }.setBoolean(null, true)
        activity.findViewById<android.view.View>(R.id.btn_download)!!.performClick()

        // The bytes land in the media store; closing the descriptor afterwards needs java.io opened to Robolectric
        // (--add-opens), so the test reads the stored file instead of waiting for the "saved" toast.
        VoteTestSupport.waitFor("the saved image") {
            // Passes only when exactly one file exists and its content equals the served bytes.
            media.files.values.singleOrNull()?.readText() == "<svg xmlns='http://www.w3.org/2000/svg'/>"
        }
        assertEquals(1, media.files.size)
    }

    @Test
    fun anImageOnAnotherHostIsFetchedWithoutTheUsersToken() {
        // Signs a user in, so the app holds a token it could attach to requests.
        VoteTestSupport.signInWithToken(server, server.join("email", "fan", "Fan"), "token-fan")
        // The handler runs on the HTTP server's own threads while the test reads the list, hence a
        // thread-safe list.
        val sent = java.util.concurrent.CopyOnWriteArrayList<String>()
        // Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
        val cdn = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                sent.add(ex.requestHeaders.getFirst("Authorization") ?: "none")
                // A response length of 0 means the body is sent chunked, with no length announced
                // up front.
                ex.sendResponseHeaders(200, 0)
                ex.responseBody.use { it.write("<svg/>".toByteArray()) }
            }
            start()
        }
        try {
            val media = Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
            val image = ImageData().apply { imageUrl = "http://127.0.0.1:${cdn.address.port}/poster.svg"; width = 10; height = 10 }
            val intent = ImageViewerActivity.createIntent(RuntimeEnvironment.getApplication(), arrayListOf(image), 0)
            val activity = Robolectric.buildActivity(ImageViewerActivity::class.java, intent).setup().get()
            DebouncingOnClickListener::class.java.getDeclaredField("enabled").apply { isAccessible = true }.setBoolean(null, true)
            activity.findViewById<android.view.View>(R.id.btn_download)!!.performClick()

            VoteTestSupport.waitFor("the saved image") { media.files.values.singleOrNull()?.readText() == "<svg/>" }
            // Every request to the other host arrived without any `Authorization` header.
            assertEquals(setOf("none"), sent.toSet())
        } finally {
            // Stopped in `finally`, so the port is freed even when an assertion fails.
            cdn.stop(0)
        }
    }

    @Test
    fun anEmptyListOpensAViewerWithNothingToSave() {
        val intent = ImageViewerActivity.createIntent(RuntimeEnvironment.getApplication(), arrayListOf(), 0)
        val activity = Robolectric.buildActivity(ImageViewerActivity::class.java, intent).setup().get()
        DebouncingOnClickListener::class.java.getDeclaredField("enabled").apply { isAccessible = true }.setBoolean(null, true)
        // With nothing shown there is nothing to save; the test needs only that the click does not
        // crash.
        activity.findViewById<android.view.View>(R.id.btn_download)!!.performClick()
        // Lets the debounce turn clicks back on, so the next test's first click is not dropped.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // The pager holds no pages.
        assertEquals(0, activity.viewPager!!.adapter!!.count)
    }
}
