/*
 * Holds mutable lists of blocked domains and blocked content, both empty by default.
 */
package com.belnerex.sdk.cubex

class BlockingConfig {
    var blockDomainList: List<String> = emptyList()
    var blockedContentList: List<String> = emptyList()
}
