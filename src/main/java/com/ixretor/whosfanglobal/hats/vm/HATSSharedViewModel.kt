/*
 * Shares scan state between screens and turns decoded scanner output into ScanResult events. The
 * barcode callback runs on an IO coroutine and checks the decoded format against scanMode. It
 * stores the payload in qrText or barcodeResult before emitting on scanResultFlow, so collectors
 * can read those fields once the event arrives. A qrsync deep link also updates redirectFlow.
 */
package com.ixretor.whosfanglobal.hats.vm

import android.net.Uri
import android.view.View
import android.webkit.URLUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.zxing.ResultPoint
import com.ixretor.whosfanglobal.api.data.content.V3Album
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HATSSharedViewModel : ViewModel() {

    val viewLiveData: MutableLiveData<View> = MutableLiveData<View>()

    /**
     * This flow has no replay or buffer. Emit suspends until the current collectors take the
     * value, and a result emitted while nothing collects is dropped.
     */
    val scanResultFlow: MutableSharedFlow<ScanResult> = MutableSharedFlow<ScanResult>()
    val authStateFlow: MutableSharedFlow<AuthState> = MutableSharedFlow<AuthState>()
    /**
     * Only the qrsync branch writes this value, and redirectFlow exposes it read-only.
     */
    private val redirectState = MutableStateFlow(false)
    val redirectFlow = redirectState.asStateFlow()

    var barcodeResult: BarcodeResult? = null
    var qrText: String? = null
    var album: V3Album? = null
    var scanMode: String? = null
    var pendingLink: String? = null


    val barcodeCallback: BarcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
            viewModelScope.launch(Dispatchers.IO) {
                // Any scanMode other than "scan_qr", null included, is handled as barcode mode.
                if (scanMode == "scan_qr") { // QR 코드 모드
                    if (result.barcodeFormat.toString() == "QR_CODE") {
                        // Because && binds tighter than ||, the https check applies only to the
                        // share-test prefix, and the share prefix is matched on its own.
                        if ((URLUtil.isHttpsUrl(result.text)
                                    && result.text.startsWith("https://share-test.example") )|| result.text.startsWith("https://share.example")) {
                            val uri = Uri.parse(result.text)
                            val deeplinkUrlStr = uri.getQueryParameter("deeplink_url")
                            // A matching share link without deeplink_url, or with a deep link host
                            // other than qrsync, changes no state and emits nothing.
                            if (deeplinkUrlStr != null) {
                                val deeplinkUri = Uri.parse(deeplinkUrlStr)
                                // qrsync 딥링크일 경우 세션 ID와 redirect 여부 저장
                                if ("qrsync" == deeplinkUri.host) {
                                    qrText = deeplinkUri.getQueryParameter("sessionId")
                                    // A missing redirect parameter, or any value other than "true"
                                    // in any letter case, gives false.
                                    redirectState.value = deeplinkUri.getQueryParameter("redirect").toBoolean()
                                    scanResultFlow.emit(ScanResult.QR_SYNC)
                                }
                            }
                        } else {
                            // Any other QR content is kept as raw text.
                            qrText = result.text
                            scanResultFlow.emit(ScanResult.QR_COMPLETE)
                        }
                    } else { // QR코드 형식이 아닐 경우
                        scanResultFlow.emit(ScanResult.QR_WRONG)
                    }

                } else { // 바코드 모드
                    // Every format other than QR_CODE counts as a valid barcode here.
                    if (result.barcodeFormat.toString() != "QR_CODE") { // 바코드형식 맞음
                        barcodeResult = result
                        scanResultFlow.emit(ScanResult.BARCODE_COMPLETE)
                    } else { // 바코드형식 아님
                        scanResultFlow.emit(ScanResult.BARCODE_WRONG)
                    }
                }
            }
        }

        // Candidate points reported during decoding are ignored.
        override fun possibleResultPoints(resultPoints: List<ResultPoint>) { }
    }

    enum class ScanResult {
        QR_COMPLETE,
        QR_WRONG,
        BARCODE_WRONG,
        BARCODE_COMPLETE,
        QR_SYNC
    }

    enum class AuthState {
        SCAN,
        AUTH,
        AUTH_COMPLETE
    }

}
