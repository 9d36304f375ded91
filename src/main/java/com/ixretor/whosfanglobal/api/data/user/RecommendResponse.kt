package com.ixretor.whosfanglobal.api.data.user

import com.ixretor.whosfanglobal.api.data.State

import d4.c

/**
 * Wraps a single Recommend; null when the response has no "recommend" key.
 */
class RecommendResponse : State() {
    @c("recommend")
    var recommend: Recommend? = null
}
