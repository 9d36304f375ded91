/*
 * Plain data holder for an app's id, name, bundle, store URL and publisher.
 */
package com.belnerex.sdk.cubex

data class AppMetadata(
    val id: String,
    val name: String,
    val bundle: String,
    val storeUrl: String,
    val publisher: AppPublisher
)
