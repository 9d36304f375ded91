/*
 * Turns IxretorQRApi calls into single-value Flows. Each method awaits the HTTP call itself, then
 * emits the body's data when isSuccessResponse() passes and null otherwise, so a failed response
 * arrives as a null value rather than an exception. The request has already finished before the
 * Flow is returned; flowOn only moves where that one stored value is emitted.
 */
package com.ixretor.whosfanglobal.api.apiv4.qrsync

import com.ixretor.whosfanglobal.api.apiv4.BaseRepository
import com.ixretor.whosfanglobal.global.extenstions.isSuccessResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

import model.CertShareLinkModel

/**
 * The only state is the injected service, so calls do not depend on each other.
 */
class IxretorQRRepository(private val service: IxretorQRApi) : BaseRepository() {
    suspend fun getCertShareLink(
        referIdx: String,
        title: String,
        deeplinkUrl: String,
        contentsUrl: String,
        autoRedirect: Boolean
    ): Flow<CertShareLinkModel?> {
        // referIdx is passed by position and the rest by name so that lang keeps its default, the
        // upper-cased device language such as "EN".
        return service.getCertShareLink(referIdx, title = title, deeplinkUrl = deeplinkUrl, contentsUrl = contentsUrl, autoRedirect = autoRedirect).run {
            if (isSuccessResponse()) {
                // body()!! throws if a response judged successful has no body; data itself may
                // still be null.
                flowOf(body()!!.data)
            } else {
                flowOf(null)
            }
        }.flowOn(Dispatchers.IO)
    }

    suspend fun getOTPToken(type: String, referIdx: String): Flow<String?> {
        return service.getOTPToken(type, referIdx).run {
            if (isSuccessResponse()) {
                flowOf(body()!!.data)
            } else {
                flowOf(null)
            }
        }.flowOn(Dispatchers.IO)
    }

    suspend fun getQRCertLog(
        year: Int
    ): Flow<List<QRCertModel>?> {
        return service.getQRCertLog(year).run {
            if (isSuccessResponse()) {
                flowOf(body()!!.data)
            } else {
                flowOf(null)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Unlike the methods above, only the null branch gets flowOn, so the success Flow emits on the
     * collector's context.
     */
    suspend fun getServiceNameBySessionId(sessionId: String): Flow<ServiceNameModel?> {
        return service.getServiceNameBySessionId(sessionId).run {
            if (isSuccessResponse()) {
                flowOf(body()!!.data)
            } else {
                flowOf(null).flowOn(Dispatchers.IO)
            }
        }
    }

    suspend fun qrSync(
        sessionId: String,
    ): Flow<QRSyncModel?> {
        // The network call completes inside qrSync; the returned Flow only hands back its result.
        return service.qrSync(sessionId).run {
            if (isSuccessResponse()) {
                flowOf(body()!!.data)
            } else {
                // Known error codes get no separate handling
                when(this.body()?.code?.toInt()) {
                    821 -> {
                    }
                    604 -> {
                    }
                    822 -> {
                    }
                }

                // Every failure ends here with a null emission, whatever code the body carries,
                // including a missing body.
                flowOf(null).flowOn(Dispatchers.IO)
            }
        }
    }
}
