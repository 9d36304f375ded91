/*
 * Passes a Retrofit response only on an HTTP 2xx status with an envelope marked successful; a
 * missing body counts as a failure.
 */
package com.ixretor.whosfanglobal.global.extenstions

import response.ApiResponse
import retrofit2.Response

/** HTTP success with the envelope code 100. */
fun Response<out ApiResponse<*>>.isSuccessResponse(): Boolean = isSuccessful && body()?.isSuccess == true

fun isValidResponse(response: Response<out ApiResponse<*>>): Boolean = response.isSuccessResponse()
