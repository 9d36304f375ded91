/*
 * Models an operation's outcome as a closed set of five cases, so a when over a Result can cover
 * every case without an else branch.
 */
package com.belnerex.sdk.greenp.v3

/**
 * Error carries an exception, while Failure carries an ErrorCode.
 */
sealed class Result<out T> {

    /**
     * Only SuccessResult carries T. The others are Result<Nothing>, and because T is declared out,
     * each of them fits any Result<T>; for example, an ErrorResult can be returned where a
     * Result<String> is expected.
     */
    data class SuccessResult<out T>(val data: T) : Result<T>()
    data class ErrorResult(val throwable: Throwable) : Result<Nothing>()
    data class WarningResult(val message : String) : Result<Nothing>()
    data class FailureResult(val greenpError: ErrorCode) : Result<Nothing>()
    /**
     * LoadingResult has no payload and is a single shared instance.
     */
    object LoadingResult : Result<Nothing>()
}
