/*
 * Makes one service call per method, checks the response with isSuccessResponse and returns the
 * body's data as a one-value Flow. The methods share no state and need no call order.
 */
package com.ixretor.whosfanglobal.api.apiv4.qr

import com.ixretor.whosfanglobal.api.apiv4.BaseRepository
import com.ixretor.whosfanglobal.global.extenstions.isSuccessResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

import sharelink.ShareLinkModel

/**
 * Wraps IxretorQRService calls and turns each result into a one-value Flow, emitting null in place
 * of an error.
 */
class IxretorQRRepository(
    private val service: IxretorQRService
) : BaseRepository() {

    /**
     * [QR링크 가져오기]
     */
    suspend fun getCertShareLink(
        referIdx: String,
        title: String,
        deeplinkUrl: String,
        contentsUrl: String,
        autoRedirect: Boolean
    ): Flow<ShareLinkModel?> {
        // The request runs here, in the caller's coroutine, when the function is called rather
        // than when the flow is collected. Because lang is not passed, the service's own handling
        // of it applies.
        val response = service.getCertShareLink(
            referIdx,
            title = title,
            deeplinkUrl = deeplinkUrl,
            contentsUrl = contentsUrl,
            autoRedirect = autoRedirect
        )
        // flowOn only moves emission of the already fetched value to the IO dispatcher.
        if (!response.isSuccessResponse()) return flowOf(null).flowOn(Dispatchers.IO)
        // data can itself be null, so a collector cannot tell a successful response with no data
        // from a failed one.
        return flowOf(response.body()!!.data).flowOn(Dispatchers.IO)
    }

    /**
     * [OTP TOKEN 발행]
     */
    suspend fun getOTPToken(
        type: String,
        referIdx: String
    ): Flow<String?> {
        val response = service.getOTPToken(type, referIdx)
        if (!response.isSuccessResponse()) return flowOf(null).flowOn(Dispatchers.IO)
        return flowOf(response.body()!!.data).flowOn(Dispatchers.IO)
    }

    /**
     * [참여인증 로그 : QR]
     */
    suspend fun getQRCertLog(
        year: Int
    ): Flow<List<QRCertModel>?> {
        // The year goes straight into the query without checks, so any Int is sent.
        val response = service.getQRCertLog(year)
        if (!response.isSuccessResponse()) return flowOf(null).flowOn(Dispatchers.IO)
        return flowOf(response.body()!!.data).flowOn(Dispatchers.IO)
    }

}
