/*
 * Both answers start with non-null defaults, so a missing key gives an empty name or link rather
 * than null.
 */
package com.ixretor.whosfanglobal.api.apiv4.qrsync

/** The answer of session/requester: data.name is the service asking to log in. */
class ServiceNameModel {
    var data: Service = Service()

    class Service {
        var name: String = ""
    }
}

/** The answer of session/authorize: data is the link back to the service that asked. */
class QRSyncModel {
    var data: String = ""
}
