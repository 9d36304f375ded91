package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.model.api.response.BaseResponse
import com.belnerex.sdk.greenp.v3.model.error.GreenpError
import com.belnerex.sdk.greenp.v3.model.util.GLog
import retrofit2.b_2
import retrofit2.d0_2
import retrofit2.d_2

/*
Base Repository
 */
class GreenpBaseRepository<T>(private val call: b_2<T>) {

    /**
     * Exactly one of the three callbacks runs per request: transport failure goes to
     * errorCallback, server-side problems to failCallback.
     */
    fun getBaseResponse (callback: (T) -> Unit, failCallback: (GreenpError) -> Unit, errorCallback: (Throwable) -> Unit) {
        GLog.d("Api Request URL: ${call.request().url()}")
        call.g(object : d_2<T> {
            override fun onFailure(call: b_2<T>, t: Throwable) {
                errorCallback(t)
                call.cancel()
            }

            override fun onResponse(call: b_2<T>, response: d0_2<T>) {
                // A successful HTTP status with a null body is reported as DATA_EMPTY, not as
                // success.
                if(response.f() && response.a() != null) {
                    response.a()?.run {
                        when (this) {
                            is BaseResponse -> {
                                // Only "0" and "S" count as success; any other result string,
                                // including null, goes to failCallback.
                                if(this.result == "0" || this.result == "S") {
                                    callback(this)
                                }else {
                                    // SERVER_REJECT is a shared enum constant, so this overwrites
                                    // its message for every later caller until the next rejection.
                                    GreenpError.SERVER_REJECT.message = this.message
                                    failCallback(GreenpError.SERVER_REJECT)
                                }
                            }
                            else -> {
                                // A non-BaseResponse body type means callback is never invoked for
                                // generic T.
                                failCallback(GreenpError.TYPE_ERROR)
                            }
                        }
                    }
                }else {
                    failCallback(GreenpError.DATA_EMPTY)
                }
                // The call is cancelled after every handled response, so this repository instance
                // cannot be reused for a second request.
                call.cancel()
            }
        })
    }

}
