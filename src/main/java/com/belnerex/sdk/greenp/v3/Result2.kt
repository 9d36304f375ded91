package com.belnerex.sdk.greenp.v3

/**
 * Error carries an exception, while Failure carries an ErrorCode.
 */
sealed class Result2<out T> {

    data class SuccessResult<out T>(val data: T) : Result2<T>()
    data class ErrorResult(val throwable: Throwable) : Result2<Nothing>()
    data class WarningResult(val message : String) : Result2<Nothing>()
    data class FailureResult(val greenpError: ErrorCode) : Result2<Nothing>()
    /**
     * LoadingResult has no payload and is a single shared instance.
     */
    object LoadingResult : Result2<Nothing>()
}
