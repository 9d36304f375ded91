package com.ixretor.whosfanglobal.api.apiv4.recommend

import network.ServiceLocator

/** The recommender call of V4RecommendApi. */
class RecommendService {
    private val api: V4RecommendApi get() = ServiceLocator.getService(V4RecommendApi::class.java)

    suspend fun recommend(code: String) = api.recommend(code)
}
