/*
 * Fetches the module configuration from the server and turns it into a ModuleConfigEntry for a
 * suspending caller. callConfigData uses suspendCoroutine to hand the result of a coroutine
 * launched on the class's own IO scope back to the caller. The request object is flattened to a
 * string map with Gson, sent through CubidApiService, and the response is awaited with
 * CallAwaiter. On success it rebuilds the per-mediation unit lists in MatchMapStore.matchMap and
 * collects the ad networks in use; otherwise it resumes with a CubidException. The job and scope
 * fields are shared state that each call may replace, and clear cancels whichever job is current.
 */
package com.belnerex.sdk.cubid.model.repository

import com.belnerex.sdk.cubid.AdListParam
import com.belnerex.sdk.cubid.AdNetwork
import com.belnerex.sdk.cubid.AdType
import com.belnerex.sdk.cubid.AesCrypto
import com.belnerex.sdk.cubid.CubidApiService
import com.belnerex.sdk.cubid.CubidException
import com.belnerex.sdk.cubid.CubidRequestParam
import com.belnerex.sdk.cubid.MatchMapStore
import com.belnerex.sdk.cubid.MediationEntry
import com.belnerex.sdk.cubid.ModuleConfigEntry
import com.belnerex.sdk.cubid.ModuleInitData
import com.belnerex.sdk.cubid.model.CubidNetworkPoint.EndPoints
import com.belnerex.sdk.cubid.util.CubidError
import com.google.gson.Gson
import java.net.SocketException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class CubidConfigRepository(private val apiService: CubidApiService) {

    /**
     * Replaced during callConfigData, so clear only cancels the job belonging to the most recent
     * request.
     */
    private var job = SupervisorJob()
    private var scope = CoroutineScope(Dispatchers.IO + job)


    /**
     * Suspends until the launched block resumes the continuation with either the parsed
     * configuration or an exception, which the caller receives as a thrown exception.
     */
    suspend fun callConfigData(callBackParam: CubidRequestParam): ModuleConfigEntry {
        return suspendCoroutine {
            val isResume = AtomicBoolean(false)
            // A still-active job from an earlier call is cancelled before a fresh one is made, so
            // only the latest request keeps running; a job that is neither active nor cancelled is
            // kept as is.
            if (job.isActive) {
                job.cancel()
                job = SupervisorJob()
                scope = CoroutineScope(Dispatchers.IO + job)
            } else if (job.isCancelled) {
                job = SupervisorJob()
                scope = CoroutineScope(Dispatchers.IO + job)
            }

            // ATOMIC start keeps the block from being cancelled before it begins running, so the
            // try/catch always gets to run.
            scope.launch(start = CoroutineStart.ATOMIC) {
                try {
                    val gson = Gson()
                    // Round-trips the request object through JSON to turn its fields into a map of
                    // string keys and values, using the type token from AdListParam.
                    val params: Map<String, String> = gson.fromJson(gson.toJson(callBackParam), AdListParam().type)
                    // makeKey receives the fully qualified name of EndPoints, so renaming or
                    // moving that class changes its input; the decrypted value becomes the first
                    // argument of getData.
                    val decryptedString = AesCrypto.decrypt("AQIDBAUGBwgJCgsM:xR8L4uXBc2rFdC4Es7Ei6rP4DU7FKYPdQSDjfgyj/Nk=", AesCrypto.makeKey(EndPoints::class.java.name))
                    val callBack = apiService.getData(decryptedString,
                            params
                        )
                    val baseRes = CallAwaiter(callBack).getBaseResponse()

                    // Only a result of "0" with a non-null adList counts as success; a null
                    // response falls through to the error branch with an empty result code.
                    if (baseRes?.result == "0" && baseRes.data.adList != null) {
                        val adNetworkTypeSet = mutableSetOf<AdNetwork>()
                        val moduleData = baseRes.data

                        // moduleKey stays null when the server sends no moduleKey.
                        val moduleKey = moduleData.moduleKey?.run {
                            ModuleInitData(
                                admobKey,
                                cubexKey,
                                pangleKey
                            )
                        }

                        // Each server mediation entry becomes one list in matchMap keyed by
                        // mediationId, and a duplicate mediationId overwrites the earlier list.
                        moduleData.adList?.forEach serverAdLoop@{ serverAdList ->
                            val unitList = mutableListOf<MediationEntry>()
                            serverAdList.unitList.forEach {

                                // Ad type and network strings are matched against the enums' raw
                                // values and keys; any other string maps to null.
                                val mAdType = when (it.adType) {
                                    AdType.BANNER.rawValue -> {
                                        AdType.BANNER
                                    }
                                    AdType.INTERSTITIAL.rawValue -> {
                                        AdType.INTERSTITIAL
                                    }
                                    AdType.REWARD.rawValue -> {
                                        AdType.REWARD
                                    }
                                    AdType.NATIVE.rawValue -> {
                                        AdType.NATIVE
                                    }
                                    else -> {
                                        null
                                    }
                                }

                                val network = when (it.networkName) {
                                    AdNetwork.CUBE_X.key -> {
                                        AdNetwork.CUBE_X
                                    }
                                    AdNetwork.ADMOB.key -> {
                                        AdNetwork.ADMOB
                                    }
                                    AdNetwork.PANGLE.key -> {
                                        AdNetwork.PANGLE
                                    }
                                    else -> {
                                        null
                                    }
                                }

                                // An unsupported ad type or network skips only this unit
                                if (mAdType == null || network == null) return@forEach
                                    adNetworkTypeSet.add(network)
                                    // order is 1-based and counts only accepted units, e.g. if the
                                    // second of three units is skipped, the first and third get
                                    // orders 1 and 2.
                                    unitList.add( MediationEntry(
                                        order = unitList.size + 1,
                                        name = network,
                                        type = mAdType,
                                        code = it.unitId,
                                        weight = it.weight
                                    ))
                            }

                            // An entry whose units were all skipped still stores an empty list.
                            MatchMapStore.matchMap[serverAdList.mediationId] = unitList
                        }

                        it.resume(
                            ModuleConfigEntry(
                                isDebug = moduleData.isDebug,
                                isUmp = moduleData.isUmp,
                                storeUrl = moduleData.storeUrl,
                                tracerList = moduleData.tracer_list,
                                moduleInitData = moduleKey,
                                controlledMediation = adNetworkTypeSet
                            )
                        )
                    } else {
                        val resultCode = baseRes?.result ?: ""

                        // "-103" maps to the unknown app ID error; every other code, including the
                        // empty one from a null response, maps to the missing-value error.
                        val error =
                            if (resultCode == "-103") CubidError.INITIALIZE_FAILED_TO_UNKNOWN_APP_ID
                            else CubidError.INITIALIZE_FAILED_TO_REQUIRED_VALUE.apply {
                                // Enum entries are single shared instances, so setMessage changes
                                // this entry's message for every later reader; a non-empty server
                                // message leaves the entry's current message unchanged.
                                val message = baseRes?.message
                                if (message.isNullOrEmpty()) setMessage("Server Message Empty..")
                            }

                        it.resumeWithException(
                            CubidException(
                                error
                            ))
                    }
                } catch (e: Exception) {
                    // Ensures the catch path resumes the continuation at most once.
                    if (isResume.compareAndSet(false, true)) {
                        val error = when (e) {
                            is SocketException -> {
                                CubidException(
                                    CubidError.INITIALIZE_FAILED_TO_TIME_OUT
                                )
                            }
                            else -> {
                                e
                            }
                        }
                        it.resumeWithException(error)
                    }
                }
            }
        }
    }

    /**
     * Cancels only the current job; the next callConfigData sees it is cancelled and builds a new
     * job and scope.
     */
    fun clear() {
        job.cancel()
    }
}
