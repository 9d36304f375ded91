/*
 * recommend sends the code to V4RecommendApi and returns its result unchanged.
 */
package com.ixretor.whosfanglobal.api.apiv4.recommend

import network.ServiceLocator

/** The recommendation call of V4RecommendApi. */
class RecommendService {
    suspend fun recommend(code: String) = ServiceLocator.getService(V4RecommendApi::class.java).recommend(code)
}
