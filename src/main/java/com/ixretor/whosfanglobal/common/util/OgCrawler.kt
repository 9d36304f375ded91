/*
 * Fetches a page on a background thread and pulls Open Graph values out of its HTML with regular
 * expressions. The result is posted to the listener through a main-looper Handler. Each start
 * launches a new thread. cancel interrupts the thread and tells the listener at once, and a thread
 * already interrupted when its crawl returns posts nothing. finished becomes true only on the main
 * thread, just before onResult runs.
 */
package com.ixretor.whosfanglobal.common.util

import android.os.Handler
import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL

/**
 * Reads the Open Graph tags (og:type, og:title, og:description, og:image) of a web page for a link preview, off the
 * main thread; the listener hears the result (null when the page has no title or can't be read) on the main thread.
 */
class OgCrawler(var url: String?, private val listener: CrawlListener) {
    private var thread: Thread? = null
    @Volatile private var finished = false

    fun isFinished(): Boolean = finished

    fun start() {
        val target = url ?: return
        finished = false
        thread = Thread {
            // Any exception, such as a network error or a malformed URL, becomes a null result
            // instead of ending the thread.
            val result = try { crawl(target) } catch (e: Exception) { null }
            if (!Thread.currentThread().isInterrupted) Handler(Looper.getMainLooper()).post {
                finished = true
                listener.onResult(result)
            }
        }.apply { start() }
    }

    fun cancel() {
        thread?.interrupt()
        thread = null
        listener.onCancel()
    }

    private fun crawl(target: String): CrawlResult? {
        val connection = URL(target).openConnection() as HttpURLConnection
        val html = connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        // Matches a meta tag whose property attribute comes before its content attribute. For
        // example, <meta property="og:image" content="a.png"> gives a.png.
        fun og(name: String) = Regex("<meta[^>]+property=[\"']og:$name[\"'][^>]+content=[\"']([^\"']*)[\"']", RegexOption.IGNORE_CASE)
            .find(html)?.groupValues?.get(1)
        // Falls back to the text of the page's title element. With neither, crawl returns null and
        // no result object is built.
        val title = og("title") ?: Regex("<title>([^<]*)</title>", RegexOption.IGNORE_CASE).find(html)?.groupValues?.get(1)
            ?: return null
        // An og:url value, when present, replaces the requested address in the result.
        return CrawlResult(og("type"), title, og("description"), og("image"), og("url") ?: target)
    }

    class CrawlResult(val type: String?, val title: String?, val description: String?, val image: String?, val url: String?)

    interface CrawlListener {
        fun onResult(res: CrawlResult?)
        fun onCancel()
    }
}
