package com.belnerex.sdk.greenp.v3

/**
 * Error carries an exception, while Failure carries an ErrorCode.
 */
sealed class Result2<out T> {

    data class Success<out T>(val data: T) : Result2<T>()
    data class Error(val throwable: Throwable) : Result2<Nothing>()
    data class WARNNING(val message : String) : Result2<Nothing>()
    data class Failure(val greenpError: ErrorCode) : Result2<Nothing>()
    /**
     * LoadingResult has no payload and is a single shared instance.
     */
    object LoadingResult : Result2<Nothing>()
}
