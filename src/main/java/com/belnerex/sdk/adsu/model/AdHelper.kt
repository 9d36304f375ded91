/*
 * Wraps the Play services advertising-id lookup and the User Messaging Platform consent flow as
 * suspend functions. The identifier calls run on the IO dispatcher because getAdvertisingIdInfo
 * blocks. The consent flow runs on Main because its forms are shown over the activity. It chains
 * requestConsentInfoUpdate, loadConsentForm and form.show, turning their callbacks into a single
 * UAdResult through a cancellable continuation.
 */
package com.belnerex.sdk.adsu.model

import android.app.Activity
import android.content.Context
import com.belnerex.sdk.adsu.UAdResult
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object AdHelper{
    private val TAG = AdHelper::class.java.simpleName

    /**
     * This is a blocking Play services call, so it is moved to the IO dispatcher and the caller
     * suspends until the id is read.
     */
    internal suspend fun getAdvertisingId(context: Context): String =
        withContext(Dispatchers.IO) {  AdvertisingIdClient.getAdvertisingIdInfo(context).id.toString() }

    /**
     * Each call fetches the info again, so UAdConfig.setUuId makes two fetches, one for the id and
     * one for this flag.
     */
    internal suspend fun isLimitAdTrackingEnabled(context: Context) =
        withContext(Dispatchers.IO) {
            AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled
        }

    /**
     * Consent that is already OBTAINED gives Shown. After the form closes, Shown needs OBTAINED
     * and no error; otherwise the result is ShowFailed with the error. A failed update or form
     * load gives Ready when consent is NOT_REQUIRED, and Failed with the message otherwise.
     */
    internal suspend fun requireConsentGdpr(activity: Activity) : UAdResult  = withContext(Dispatchers.Main){
        suspendCancellableCoroutine { continuation ->
            val params = ConsentRequestParameters.Builder().build()
            // Consent info comes from the application context, while the update request and the
            // form use the activity itself.
            val consentManagement = UserMessagingPlatform.getConsentInformation(activity.applicationContext)

            consentManagement.requestConsentInfoUpdate(activity, params,
                // requestConsentInfoUpdate success
                {
                    // The status is read inside the success callback, so it reflects the refreshed
                    // consent information.
                    if ((consentManagement.consentStatus == ConsentInformation.ConsentStatus.OBTAINED)) {
                        continuation.resume( UAdResult.Shown )
                    }else {
                        UserMessagingPlatform.loadConsentForm(activity,
                            { form ->
                                form.show(activity){ error ->
                                    if(ConsentInformation.ConsentStatus.OBTAINED == consentManagement.consentStatus && error == null ) continuation.resume( UAdResult.Shown )
                                    else continuation.resume( UAdResult.ShowFailed(error) )
                                }
                            },
                            { formError ->
                                if ( consentManagement.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED ) continuation.resume(UAdResult.Ready)
                                else continuation.resume( UAdResult.Failed(formError.message) )
                                continuation.cancel()
                            })
                    }

                },
                // requestConsentInfoUpdate error
                { formError ->
                    if( consentManagement.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED ) continuation.resume(UAdResult.Ready)
                    else continuation.resume( UAdResult.Failed(formError.message) )
                    continuation.cancel()
                }
            )
        }
    }
}
