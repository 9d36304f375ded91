/*
 * Enumerates four API variants: LAMBDA, V3, V4 and HATS.
 */
package com.ixretor.whosfanglobal.api

enum class ApiVersion {
    LAMBDA,
    V3,
    V4,
    HATS
}
