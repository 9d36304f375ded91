/*
 * Builds an S3 client aimed at the API host. It wraps that client, once and on first request, in a
 * TransferUtility whose default bucket is BUCKET.
 */
package com.ixretor.whosfanglobal.common.util

import android.content.Context
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.services.s3.AmazonS3Client
import network.ServiceLocator

/**
 * Uploads of the app's images to S3 (bucket "whosfan"). The S3 endpoint follows the one API host setting
 * (ServiceLocator.baseUrl + "s3"), so uploads go to the server on this machine.
 */
class TransferHelper(context: Context) {
    /**
     * The endpoint is read once, when the helper is constructed, so a later change of baseUrl does
     * not reach this client.
     */
    private val s3 = AmazonS3Client().apply { setEndpoint(ServiceLocator.baseUrl + "s3") }
    private var utility: TransferUtility? = null

    /**
     * The first call builds and caches the utility with that call's application context. Later
     * calls return the cached one.
     */
    fun getTransferUtility(context: Context): TransferUtility = utility
        ?: TransferUtility.builder().context(context.applicationContext).s3Client(s3).defaultBucket(BUCKET).build()
            .also { utility = it }

    companion object {
        const val BUCKET = "whosfan"
    }
}
