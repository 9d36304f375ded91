/*
 * Thin suspend wrapper over BstageUserApi: each method passes its arguments unchanged to the api
 * from ApiIxretorService and returns the raw Response.
 */
package com.ixretor.whosfanglobal.data.api.ixretor.bstage

import com.ixretor.whosfanglobal.data.api.ixretor.ApiIxretorService

class BstageUserService: ApiIxretorService<BstageUserApi>(BstageUserApi::class.java) {

    suspend fun getBstageUser(bstageUuid:String)
    = api.getBstageUser(bstageUuid)

    suspend fun getWhosfanUser(whfUserIdx:String)
    = api.getWhosfanUser(whfUserIdx)

    suspend fun mappingUser(param: Map<String, String>)
    = api.mappingUser(param)
}
