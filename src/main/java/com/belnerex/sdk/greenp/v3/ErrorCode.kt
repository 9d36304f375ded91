/*
 * Lists SDK error codes, grouped by hundreds digit, each with a default message.
 */
package com.belnerex.sdk.greenp.v3

/**
 * message is a var on a singleton constant, so assigning it changes the text everywhere that
 * constant is used.
 */
enum class ErrorCode(val code: Int, var message: String) {
    SERVER_REJECT(101, ""),
    TYPE_ERROR(102, "This is UnKnown Type!"),
    OS_TYPE_ERROR(103, "This code is not supported on Android"),
    UNKNOWN_ERROR(104, "Please contact the administrator."),
    NOT_ATTACH_ADMOB(105, "Google AD Not Attach!! Check Your Dependency!!"),
    MISSING_PARAMETER(106, "GreenP App Code and User ID cannot be empty"),

    NOT_REGIST(201, "This is unauthorized User Info access!"),
    DATA_EMPTY(301, "NO DATA!"),
    ALREADY_JOIN(302, "Already Join AD!"),
    NO_MORE_DATA(303, "It's last page and data"),
    WRONG_PARAMETER(304, "parameter value is not collect!"),
    /**
     * Shares code 305 with PACKAGE_NAME_EMPTY, so the number alone does not tell the two apart.
     */
    GAOL_URL_EMPTY(305, "It doesn't navigate to the rending page.."),
    PACKAGE_NAME_EMPTY(305, "Undefined package name!"),
    NOT_FOUND_WEB_BROWSER(401, "A web browser should not be opened the link"),
    FUNCTION_ERROR(501, "Check your code!, it's need debugging"),
    INVALID_SIZE(502, "File limit is 10MB!!")
}
