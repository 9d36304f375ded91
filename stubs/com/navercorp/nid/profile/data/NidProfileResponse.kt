// Stand-in for the Naver login SDK (com.navercorp.nid:oauth), not served by the registry: the profile answer.
package com.navercorp.nid.profile.data

class NidProfile(val id: String?, val email: String?, val name: String?)

/**
 * Holds only the profile; Naver's response also carries a result code and message.
 */
class NidProfileResponse(val profile: NidProfile?)
