/*
 * Base class that gives each ad its coroutine lifetimes: a supervised load scope that can be reset
 * between loads, and a tracking scope created on first use. Subclasses reset the load scope before
 * a load, send tracking URLs through trackIn and call clear to cancel both.
 */
package com.belnerex.sdk.cubex.ad

import com.belnerex.sdk.cubex.AdBaseEntry
import com.belnerex.sdk.cubex.CubeXSettings
import com.belnerex.sdk.cubex.ServiceProvider
import com.belnerex.sdk.cubex.cx_print
import com.belnerex.sdk.cubex.model.repository.CallAwaiter
import com.belnerex.sdk.cubex.util.SdkUtils
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class BaseAd {

    val adEntryId = SdkUtils.createShortedUUID()
    var loadJob: CompletableJob = SupervisorJob()
    var loadScope: CoroutineScope = CoroutineScope(Dispatchers.Default + loadJob)

    lateinit var trackJob: Job
    lateinit var trackScope: CoroutineScope

    /**
     * A getter, so every read builds a new string from the current timestamp and a fresh short ID.
     */
    val requestId get() = "${SdkUtils.timeStamp}_${SdkUtils.createShortedUUID()}"

    @Throws(NoSuchAlgorithmException::class)
    fun getUniqueId(entry: AdBaseEntry) = entry.createUniqueId()

    // Recreates the load job and scope when the current one is running or was cancelled
    fun checkRestartLoadJob(){
        when {
            (loadJob.isActive) -> {
                // Cancelling first stops coroutines still running in the old scope; a job that
                // completed without cancellation matches neither branch and is kept.
                loadJob.cancel()
                loadJob = SupervisorJob()
                loadScope = CoroutineScope(Dispatchers.Default + loadJob)
            }
            (loadJob.isCancelled) -> {
                loadJob = SupervisorJob()
                loadScope = CoroutineScope(Dispatchers.Default + loadJob)
            }
        }
    }

    open fun clear(){
        loadJob.cancel()
        loadScope.cancel()
        // Guarded because reading a lateinit property before trackIn assigned it would throw.
        if(::trackJob.isInitialized) trackJob.cancel()
        if(::trackScope.isInitialized) trackScope.cancel()
    }

    fun trackIn(trackUrls: List<String>) {
        if(::trackJob.isInitialized.not()) trackJob = SupervisorJob()
        if(::trackScope.isInitialized.not()) trackScope = CoroutineScope(Dispatchers.Default + trackJob)
        trackUrls.forEach { url ->
            val call = CallAwaiter(ServiceProvider.service.sendTrackInfo(url))
            // Each URL runs in its own coroutine and its errors are caught here, so one failed
            // request does not stop the rest.
            trackScope.launch {
                try{ call.getBaseResponse()
                } catch(t: Throwable) {
                    if(CubeXSettings.tracerMode) t.printStackTrace()
                    cx_print("track failed!!")
                }
            }
        }
    }
}
