/*
 * All four fields start null and stay null unless filled from a response.
 */
package model

/** The share link of a certificate (v4/link/manager/search). */
class CertShareLinkModel {
    var url: String? = null
    var koLink: String? = null
    var enLink: String? = null
    var esLink: String? = null
}
