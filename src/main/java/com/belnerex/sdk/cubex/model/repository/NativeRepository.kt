/*
 * Fetches one native ad and turns it into render fields and tracking URLs. callNativeData suspends
 * the caller, resets the shared job and scope through checkJob, and launches work on
 * Dispatchers.IO. That work reads consent settings, picks parameters, path and body for dev or
 * normal mode, and awaits the Retrofit call through CallAwaiter. It then parses the first ad's
 * format JSON into NativeRenderData and NativeTrackingData. Any exception in the launched block is
 * forwarded to the caller through the continuation.
 */
package com.belnerex.sdk.cubex.model.repository

import com.belnerex.sdk.cubex.AdErrorReason
import com.belnerex.sdk.cubex.AdException
import com.belnerex.sdk.cubex.AdItemType
import com.belnerex.sdk.cubex.AdRequestParam
import com.belnerex.sdk.cubex.AdService
import com.belnerex.sdk.cubex.AdRequestBody
import com.belnerex.sdk.cubex.cx_print
import com.belnerex.sdk.cubex.CubeXResponse
import com.belnerex.sdk.cubex.CubeXSettings
import com.belnerex.sdk.cubex.MacroKey
import com.belnerex.sdk.cubex.MapTypeToken
import com.belnerex.sdk.cubex.NativeRenderData
import com.belnerex.sdk.cubex.NativeResponseData
import com.belnerex.sdk.cubex.NativeTrackingData
import com.belnerex.sdk.cubex.model.axion.CubeXConsents
import com.belnerex.sdk.cubex.util.SdkUtils
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class NativeRepository(val apiService: AdService) {
    /**
     * job is the parent of every coroutine launched in scope, so cancelling it cancels the work of
     * an earlier call.
     */
    private var job: Job = Job()
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO + job)
    /**
     * A job that is active is cancelled and replaced. A completed job that was never cancelled is
     * kept as is. A cancelled job is replaced. A plain Job() stays active until cancelled, so in
     * practice each call cancels the previous job and installs a new job and scope.
     */
    private fun checkJob() {
        if (job.isActive) {
            job.cancel()
        } else if (!job.isCancelled) {
            return
        }
        job = Job()
        scope = CoroutineScope(Dispatchers.IO + job)
    }

    /**
     * Result of callNativeData; trackData has a null default, but callNativeData always passes a
     * tracking object, possibly holding empty lists.
     */
    data class NativeResponseModel(
        val nativeRenderData: NativeRenderData,
        val trackData: NativeTrackingData? = null
    )

    /**
     * Suspends until the launched work resumes; a launch that checkJob cancels before it starts
     * still runs and resumes the caller.
     */
    suspend fun callNativeData(zoneId: Int, req: AdRequestBody): NativeResponseModel {
        return suspendCoroutine { continuation ->
            checkJob()
            scope.launch(start = CoroutineStart.ATOMIC) {
                try {

                    val consents = CubeXConsents.Builder.build()
                    // toInt throws NumberFormatException for a non-numeric affiliate id; the catch
                    // below forwards it to the caller.
                    val nativeAffiateId = consents.getAffiliateId().toInt() // 계열사별 native id
                    cx_print("nativeAffiateId : ${nativeAffiateId}")
                    val isDevMode = consents.isDevMode()
                    // The boolean debug flag is sent as 1 or 0 inside AdRequestParam in dev mode
                    // only.
                    val debugMode = if (consents.getDebugMode()) 1 else 0
                    // 개발 모드에서 사용하는 테스트용 요청
                    var jsonReq =  Gson().fromJson("{\n" +
                            "  \"id\": \"3e88f05a7fa73278b41fcef1c34b9b5f\",\n" +
                            "  \"imp\": [\n" +
                            "    {\n" +
                            "      \"id\": \"1\",\n" +
                            "      \"tagid\": \"YOUR_APP_ID\",\n" +
                            "      \"bidfloor\": 0.01,\n" +
                            "      \"bidfloorcur\": \"USD\",\n" +
                            "      \"secure\": 1,\n" +
                            "      \"displaymanager\": \"adpiessdk\",\n" +
                            "      \"displaymanagerver\": \"010905\",\n" +
                            "      \"native\": {\n" +
                            "        \"request\": \"{\\\"ver\\\":\\\"1.1\\\",\\\"assets\\\":[{\\\"id\\\":1,\\\"required\\\":1,\\\"title\\\":{\\\"len\\\":25}},{\\\"id\\\":2,\\\"required\\\":1,\\\"img\\\":{\\\"type\\\":1,\\\"w\\\":80,\\\"h\\\":80}},{\\\"id\\\":3,\\\"required\\\":1,\\\"img\\\":{\\\"type\\\":3,\\\"w\\\":1200,\\\"h\\\":627}},{\\\"id\\\":4,\\\"required\\\":1,\\\"data\\\":{\\\"type\\\":2,\\\"len\\\":140}},{\\\"id\\\":6,\\\"required\\\":1,\\\"data\\\":{\\\"type\\\":12,\\\"len\\\":15}}]}\"\n" +
                            "      }\n" +
                            "    }\n" +
                            "  ],\n" +
                            "  \"app\": {\n" +
                            "    \"id\": \"YOUR_APP_ID\",\n" +
                            "    \"name\": \"adpies\",\n" +
                            "    \"domain\": \"com.adpies\",\n" +
                            "    \"bundle\": \"com.adpies\"\n" +
                            "  },\n" +
                            "  \"device\": {\n" +
                            "    \"ua\": \"Mozilla/5.0 (Linux; U; Android 8.0.0; ko_KR; LG-F800L Build/LGF800L8540c36f) AppleWebKit/535.30 (KHTML, like Gecko) Chrome/18.0.1025.133 Mobile Safari/535.19\",\n" +
                            "    \"ip\": \"203.0.113.10\",\n" +
                            "    \"os\": \"android\",\n" +
                            "    \"ifa\": \"00000000-0000-0000-0000-000000000000\",\n" +
                            "    \"language\": \"ko\",\n" +
                            "    \"dnt\": 0,\n" +
                            "    \"devicetype\": 1,\n" +
                            "    \"connectiontype\": 0,\n" +
                            "    \"geo\": {\n" +
                            "      \"country\": \"KOR\"\n" +
                            "    }\n" +
                            "  },\n" +
                            "  \"badv\": []\n" +
                            "}"
                        ,AdRequestBody::class.java)
                    // In dev mode the fixed test request and a test parameter set replace the
                    // caller's zoneId and AdRequestBody; otherwise only affiliate id and zone id are
                    // sent.
                    val adParam = if(isDevMode) {
                        AdRequestParam(1,null, "cubex", debugMode, 0)
                    } else {
                        AdRequestParam(nativeAffiateId, zoneId)
                    }

                    cx_print("nativeAffiateId : ${adParam}")
                    // The path is passed to getNative, so dev and normal requests go to different
                    // endpoints on the same service.
                    var cortPath = "/media/cubid"
                    if(isDevMode) {
                        cortPath = "/serving/cux"
                    }
                    // adParam is serialized to JSON and read back as a Map to build string
                    // parameters. Gson drops null fields by default, so in dev mode the null
                    // second argument is absent from the map.
                    val stringToJParams: Map<*, *> = Gson().fromJson(Gson().toJson(adParam), MapTypeToken().getType())
                    val rtbCall = apiService.getNative(cortPath, stringToJParams as Map<String, String>, if(isDevMode)jsonReq else req)
                    val bodyParam: Map<*, *> = Gson().fromJson(Gson().toJson(adParam), MapTypeToken().getType())
                    cx_print("nativeAffiateId : ${bodyParam}")

                    // This suspends until CallAwaiter's callback runs; a network error or error
                    // status surfaces here as an exception and goes to the catch block.
                    val response = CallAwaiter(rtbCall).getBaseResponse() as CubeXResponse?
                    val ad = response?.entryBidderList?.firstOrNull()?.adList?.firstOrNull() ?: throw AdException(AdErrorReason.INVALID_PARSING)

                    cx_print("CubeXNativeRepository : $ad")
                    // adFormat is itself a JSON string, so the ad payload is parsed a second time
                    // into NativeResponseData.
                    var adCont = Gson().fromJson(ad.adFormat, NativeResponseData::class.java)
                    var nativeDatas = NativeRenderData()
                    nativeDatas.actionUrl = adCont.nativeViewData.actionItem.url
                    //click url 값 트랙킹 갖고 있기
                    val macro = mapOf(MacroKey.PRICE.value to ad.price,
                        MacroKey.CURRENCY.value to "USD")
                    val nativeTrackData = NativeTrackingData(
                        adCont.nativeViewData.impTrackUrls?.map { url -> SdkUtils.formatString(url,macro) }.orEmpty()
                        , adCont.nativeViewData.clickTrackUrls?.map { url -> SdkUtils.formatString(url,macro) }.orEmpty()
                    )

                    cx_print("CubeXNativeRepository nativeTrackData : $nativeTrackData")
                    cx_print("CubeXNativeRepository actionUrl : ${nativeDatas.actionUrl}")

                    // Each asset is routed by itemId, and ids with no branch are ignored. When two
                    // items share an id, the later one overwrites the earlier. A missing title,
                    // image or data leaves the field null.
                    for (item in adCont.nativeViewData.adItems) {
                        when (item.itemId) {
                            AdItemType.TITLE.number -> nativeDatas.mainTitle = item.title?.text
                            AdItemType.MAIN_IMAGE.number -> nativeDatas.mediaUrl = item.image?.imageUrl
                            AdItemType.SUB_IMAGE.number -> nativeDatas.iconUrl = item.image?.imageUrl
                            AdItemType.SUB_TEXT.number -> nativeDatas.subTitle = item.data?.value
                            AdItemType.ACTION_TEXT.number -> nativeDatas.actionText = item.data?.value
                            AdItemType.PRICE.number -> nativeDatas.price = item.data?.value
                        }

                    }

                    continuation.resume(NativeResponseModel(nativeDatas,nativeTrackData))
                    return@launch
                } catch (e: Exception) {
                    // The stack trace is printed only in tracer mode, but the exception is
                    // forwarded in every case, so the caller's suspension always ends on failures
                    // inside this block.
                    if (CubeXSettings.tracerMode) {
                        e.printStackTrace()
                    }
                    continuation.resumeWithException(
                        e
                    )
                }
            }
        }
    }
}
