package com.ixretor.whosfanglobal

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import server.VoteRoutes
import server.WhosfanServer

/** The server stand-in of the vote, chart and web tests, reached through the one base URL setting. */
object VoteTestSupport {
    fun startServer(): WhosfanServer {
        VoteRoutes.reset()
        return WhosfanServer.start(0).also { System.setProperty("whosfan.api.url", it.baseUrl()) }
    }

    fun stopServer(server: WhosfanServer) {
        server.stop()
        System.clearProperty("whosfan.api.url")
    }

    /** Runs the main looper until the condition holds; the network calls run on other threads. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
