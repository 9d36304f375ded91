/*
 * Fetches one web banner ad for a zone and returns it from a suspend function. callBannerData
 * bridges a coroutine launched on an IO scope back to its caller through suspendCoroutine. It
 * reads the shared settings from CubeXConsents.Builder.build() to choose between a dev-mode
 * request, with a fixed endpoint and body, and a normal one. The job and scope fields are state
 * shared by all calls, and each call replaces them so the newest request runs under a fresh job.
 * The response is reduced to its first bidder's first ad, or the call fails with an AdException or
 * the error that stopped the request.
 */
package com.belnerex.sdk.cubex.model.repository

import com.belnerex.sdk.cubex.AdException
import com.belnerex.sdk.cubex.AdRequestBody
import com.belnerex.sdk.cubex.AdRequestParam
import com.belnerex.sdk.cubex.AdService
import com.belnerex.sdk.cubex.cx_print
import com.belnerex.sdk.cubex.AdErrorReason
import com.belnerex.sdk.cubex.CubeXSettings
import com.belnerex.sdk.cubex.MapTypeToken
import com.belnerex.sdk.cubex.WebBannerData
import com.belnerex.sdk.cubex.model.axion.CubeXConsents

import com.google.gson.Gson

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Keeps a single job slot, so one instance tracks one current request at a time. apiService
 * performs the HTTP call.
 */
internal class CubeXBannerRepository(
    private val apiService: AdService
) {

    /**
     * The simple class name, used as the prefix of the error log line in the catch block.
     */
    private val TAG = CubeXBannerRepository::class.java.simpleName
    /**
     * A job made with Job() stays active until it is cancelled, since nothing here completes it.
     * callBannerData therefore finds it active on every call, including the first, and cancels and
     * replaces it.
     */
    private var job: Job = Job()
    /**
     * Rebuilt together with job so that scope always launches children of the current job.
     * Cancelling that job cancels every coroutine launched from it.
     */
    private var scope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Each call cancels the previous request before starting its own. A cancelled request still
     * starts and resumes its continuation, with a result or an exception, so an earlier caller
     * waiting in suspendCoroutine is not left suspended.
     */
    suspend fun callBannerData(zoneId : Int, req: AdRequestBody) = suspendCoroutine<WebBannerData> { continuation ->
        if (job.isActive) {
            // Cancelling the old job cancels the previous request's coroutine. A fresh job and
            // scope are needed because children launched into a cancelled job start out already
            // cancelled.
            job.cancel()
            job = Job()
            scope = CoroutineScope(Dispatchers.IO + job)
        } else if (job.isCancelled){
            // Covers a job that was cancelled but not replaced. A job that finished without
            // cancellation matches neither branch and is reused as it is.
            job = Job()
            scope = CoroutineScope(Dispatchers.IO + job)
        }

        // Cancellation is cooperative, so a superseded request keeps running until it reaches a
        // suspension point. There it gets a CancellationException, which the catch block forwards
        // to that request's continuation.
        scope.launch(start = CoroutineStart.ATOMIC) {
            try {
                // Creates the shared settings on first use, with whatever Builder values are set
                // at that moment; afterwards it returns the same instance.
                val consents = CubeXConsents.Builder.build()
                // The affiliate ID is stored as a String and must parse as an Int: "1234" gives
                // 1234, while "12a" throws NumberFormatException. An unset ID throws
                // UninitializedPropertyAccessException. Both are caught below and fail the call.
                val affiliateId = consents.getAffiliateId().toInt()
                // Maps the debug flag to 1 or 0; only the dev-mode request uses it, as its test
                // value.
                val debugMode = if (consents.getDebugMode()) 1 else 0

                // The dev-mode request sends zoneId as null, so the zoneId passed to
                // callBannerData is ignored there. Its two unnamed values fill the parameters at
                // their positions in AdRequestParam's declared order. The normal request names
                // only zoneId and afId and leaves every other parameter at its default.
                val request: AdRequestParam =
                    if (consents.isDevMode()) AdRequestParam(
                        afId = affiliateId,
                        zoneId = null,
                        "tpmn",
                        test = debugMode,
                        0,
                    )
                    else AdRequestParam(
                        zoneId = zoneId,
                        afId = affiliateId,
                    )
                // Dev mode also switches the endpoint path. The body argument below checks the
                // same flag again to send the fixed request instead of req.
                val url = if (consents.isDevMode()) "/serving/tar" else "/media/cubid"

                // fixed OpenRTB request body sent in dev mode
                val testJsonStr = """
                    {
                      "id": "20240626070123611a8c2495f8f154e9fb67c837",
                      "imp": [
                        {
                          "id": "1",
                          "banner": {
                            "format": [
                              {
                                "w": 300,
                                "h": 250
                              }
                            ],
                            "w": 300,
                            "h": 250,
                            "pos": 0,
                            "mimes": [
                              "image/jpeg",
                              "image/gif"
                            ],
                            "topframe": 0
                          },
                          "displaymanager": "Adpopcorn SSP",
                          "displaymanagerver": "3.3.5a",
                          "instl": 0,
                          "tagid": "YOUR_APP_KEY",
                          "bidfloor": 0.01,
                          "bidfloorcur": "USD",
                          "clickbrowser": 0,
                          "secure": 1
                        }
                      ],
                      "app": {
                        "id": "YOUR_APP_KEY",
                        "name": "com.example.sampleapp",
                        "bundle": "com.example.sampleapp",
                        "storeurl": "https://play.google.com/store/apps/details?id=com.example.sampleapp",
                        "publisher": {
                          "id": "277",
                          "name": "ap_ssp_kr"
                        }
                      },
                      "device": {
                        "ua": "Dalvik/2.1.0 (Linux; U; Android 12; SM-N971N Build/SP1A.210812.016)",
                        "geo": {
                          "lat": 37.0,
                          "lon": 127.0,
                          "type": 2,
                          "country": "KOR",
                          "region": "Suwon",
                          "city": "Suwon",
                          "zip": "166"
                        },
                        "dnt": 0,
                        "lmt": 0,
                        "ip": "203.0.113.10",
                        "devicetype": 1,
                        "make": "samsung",
                        "model": "sm-n971n",
                        "os": "android",
                        "osv": "12",
                        "hwv": "sm-n971n",
                        "language": "ko",
                        "carrier": "KT",
                        "connectiontype": 2,
                        "ifa": "00000000-0000-0000-0000-000000000000"
                      },
                      "user": {
                        "id": "00000000-0000-0000-0000-000000000000",
                        "buyeruid": "",
                        "ext": {
                          "consent": ""
                        }
                      },
                      "test": 0,
                      "at": 1,
                      "tmax": 160,
                      "allimps": 0,
                      "cur": [
                        "USD"
                      ],
                      "bcat": [
                        "IAB7-31",
                        "IAB25-7",
                        "IAB7-29",
                        "IAB23-9",
                        "IAB8-7",
                        "IAB7-39",
                        "IAB8-18",
                        "IAB24",
                        "IAB9-9",
                        "IAB7-2",
                        "IAB23-8",
                        "IAB23-2",
                        "IAB26-3",
                        "IAB14-3",
                        "IAB26",
                        "IAB14-8",
                        "IAB23-10",
                        "IAB23-4",
                        "IAB23",
                        "IAB7-30",
                        "IAB7-34",
                        "IAB2-5",
                        "IAB17-4",
                        "IAB8-4",
                        "IAB7-45",
                        "IAB9-11",
                        "IAB26-4",
                        "IAB25-4",
                        "IAB17-25",
                        "IAB25-3",
                        "IAB23-3",
                        "IAB14-5",
                        "IAB20-24",
                        "IAB2-15",
                        "IAB14-2",
                        "IAB7-9",
                        "IAB25-1",
                        "IAB8-5",
                        "IAB26-2",
                        "IAB7-28",
                        "IAB23-7",
                        "IAB17-7",
                        "IAB8-10",
                        "IAB14-6",
                        "IAB9-8",
                        "IAB23-5",
                        "IAB7-42",
                        "IAB9-7",
                        "IAB1-2",
                        "IAB23-1",
                        "IAB25-6",
                        "IAB20-26",
                        "IAB14-4",
                        "IAB25-2",
                        "IAB25",
                        "IAB17-16",
                        "IAB14-7",
                        "IAB25-5",
                        "IAB20-17",
                        "IAB7-3",
                        "IAB23-6",
                        "IAB16-6",
                        "IAB14-1",
                        "IAB5-2",
                        "IAB26-1",
                        "IAB18-2"
                      ],
                      "badv": [
                        "abigames.com",
                        "abigames.com.vn",
                        "boucheron.com",
                        "day-r.com",
                        "www.homagames.com",
                        "homagames.com/",
                        "homagames.com",
                        "zegostudio",
                        "zegostudio.com",
                        "vpn.com",
                        "example.com",
                        "amazon.com",
                        "algovid.com",
                        "spindotcircle.com",
                        "watabou.ru",
                        "triton.com",
                        "redhip.co.kr",
                        "www.redhip.co.kr",
                        "thebinaryfamily.com",
                        "fun-buy.com",
                        "ztvyln.com",
                        "billyandy-market.com",
                        "charm00.com",
                        "dfsgre.com",
                        "timebuymall.com",
                        "goodthingskrmall.com",
                        "5icrown.com",
                        "oiuet.com",
                        "dhit0j.com",
                        "hmmua.com",
                        "bc12sb.com",
                        "hkllik.com",
                        "a.baiigoo.com",
                        "uiifss.com",
                        "qweqjm.com",
                        "addxh.com",
                        "ntqfrh.com",
                        "moonlight7-store.com",
                        "ghjlgkh.com",
                        "yhnbji.com",
                        "inspirereview.com",
                        "gosrv-id.com",
                        "uylfer.com",
                        "ijjvuy.com",
                        "5iiwown.com",
                        "rowling3.com",
                        "osityh.com",
                        "hr3loz.com",
                        "5iartmu.com",
                        "kr-zh365.com",
                        "hhijb.com",
                        "qauo-shop.com",
                        "bcc-ja.com",
                        "jooauu.com",
                        "whispersmall.com",
                        "raoiebuy.com",
                        "kr-tutushop.com",
                        "jawxkf.com",
                        "aexianl.com",
                        "vw55qf.com",
                        "dttz-mall.com",
                        "dolwismall.com",
                        "hiki-mall.com",
                        "lhan-mall.com",
                        "caroroshop.com",
                        "yiobuee.com",
                        "xot-trip.com",
                        "lalosyy.com",
                        "rbfk6j.com",
                        "faseshmall.com",
                        "xosla.com",
                        "vertruth.com",
                        "uyfssa.com",
                        "uxxcci.com",
                        "ugtk7a.com",
                        "tyugas.com",
                        "ttyupo.com",
                        "ssaiwen.com",
                        "sgo.ahsgdu.com",
                        "rzql4w.com",
                        "pqamvn.com",
                        "pilipi1.com",
                        "peachfsa.com",
                        "oejsns.com",
                        "mall-jp.com",
                        "ksopc.com",
                        "hykkm.com",
                        "giheyk.com",
                        "gghjk.com",
                        "emmbty.com",
                        "ddfgvs.com",
                        "cjaks.com",
                        "bluiuld.com",
                        "ahsgdu.com",
                        "aduiaa.com",
                        "adlkal.com",
                        "21gafa.com",
                        "gfgfsss.com",
                        "cugsd.com",
                        "oioofds.com",
                        "dwnoum.com",
                        "uu365-mall.com",
                        "ownerclan.com",
                        "creamy-bubbles.com",
                        "kr-88upmall.com",
                        "halomiamia.com",
                        "austincosomomall.com",
                        "ytzs3u.com",
                        "lucky-kr.com",
                        "k-gold.shop",
                        "top-sale-korea.com",
                        "malldan.com",
                        "a7seven-market.com",
                        "5idexi.com",
                        "happytodaymall.com",
                        "shoppingntmall.com",
                        "best-lucky-cat.xyz",
                        "happy.luckyfellow.xyz",
                        "hapakristin.co.kr",
                        "aos.roa.gravity.com",
                        "keek-line.com",
                        "m.place.naver.com",
                        "marpple.com",
                        "store.steampowered.com",
                        "profilestuff.com",
                        "novelpia.com",
                        "j-plus.net",
                        "camsea.online",
                        "tonic.com",
                        "glam.am",
                        "toptoon.com",
                        "hippink.com",
                        "toomics.com",
                        "noondate.com",
                        "lezhin.com",
                        "bybit.com",
                        "download1xbet.com",
                        "bitbunny.heybit.io",
                        "uprise.financial",
                        "okx.com"
                      ],
                      "source": {
                        "ext": []
                      },
                      "regs": {
                        "coppa": 0,
                        "ext": {
                          "gdpr": 0,
                          "us_privacy": "1---"
                        }
                      }
                    }
                """.trimIndent()
                // The Gson round trip turns the AdRequestParam into a map of field names to
                // values, typed by MapTypeToken, for use as query parameters. Gson drops null
                // fields by default, so the dev-mode zoneId = null adds no zoneId key.
                val gson = Gson()
                // In dev mode the body is the fixed JSON above parsed into AdRequestBody, and the
                // req argument is not sent. Otherwise req is passed through unchanged.
                val res = apiService.getBanner(url = url,
                    query = gson.fromJson(gson.toJson(request), MapTypeToken().type),
                    body = if (consents.isDevMode()) Gson().fromJson(testJsonStr, AdRequestBody::class.java) else req)
                // getBaseResponse() may yield null, which the null-safe chain below turns into
                // INVALID_PARSING. An error it throws goes to the catch block instead.
                val result = CallAwaiter(res).getBaseResponse()
                cx_print("result : ${result}")

                // Takes only the first ad of the first bidder entry and ignores any others. The
                // value is null when the response or either list is missing, and an empty list
                // also gives null through firstOrNull.
                val dataList = result?.entryBidderList?.firstOrNull()?.adList?.firstOrNull()

                // The session ID comes from the whole response, while the HTML, allowed domain and
                // size come from the chosen ad.
                if (dataList != null) {
                    continuation.resume(WebBannerData(
                        sessionId = result.responseId,
                        adHtmlStr = dataList.adFormat,
                        allowDomain = dataList.adDomain,
                        width = dataList.width,
                        height = dataList.height
                    ))
                } else continuation.resumeWithException(AdException(AdErrorReason.INVALID_PARSING))
            } catch (e: Exception) {
                // Only the exception message is logged here; the stack trace is printed only when
                // CubeXSettings.tracerMode is on.
                cx_print("[$TAG] request error : ${e.message}")
                if (CubeXSettings.tracerMode) e.printStackTrace()
                // Any exception from the try block reaches the caller of callBannerData as a
                // thrown exception. This includes an affiliate ID that fails to parse or is unset,
                // and a CancellationException raised inside a superseded request.
                continuation.resumeWithException(e)
            }
        }
    }
}
