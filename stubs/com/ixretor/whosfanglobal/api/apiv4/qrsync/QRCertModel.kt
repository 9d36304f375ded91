// TEMPORARY placeholder for api.apiv4.qrsync.QRCertModel (part "app shared layers"), which is not written yet: an
// entry of the product/certificate log. Delete this file when the real QRCertModel is in the build.
package com.ixretor.whosfanglobal.api.apiv4.qrsync

class QRCertModel
