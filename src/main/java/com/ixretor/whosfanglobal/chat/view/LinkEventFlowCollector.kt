/*
 * Turns each string from the fragment's linkEvent flow into a Uri and hands it to DeepLinkRouter
 * together with the fragment's activity. run drives the collection, and UriEmitter is the
 * collector it passes.
 */
package com.ixretor.whosfanglobal.chat.view

import android.net.Uri
import deeplink.DeepLinkRouter
import kotlinx.coroutines.flow.FlowCollector

class LinkEventFlowCollector(
    private val fragment: MessageNativeFragment
) {
    suspend fun run() {
        // Each emitted string is parsed as a URI and routed; collection runs until cancelled.
        fragment.viewModel.linkEvent.collect(UriEmitter(fragment))
    }

    class UriEmitter(
        private val fragment: MessageNativeFragment
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            openUri(value)
        }

        private fun openUri(uriString: String) {
            // Uri.parse does not validate its input, so a malformed string still yields a Uri that
            // is routed.
            val uri = Uri.parse(uriString)
            // requireActivity throws IllegalStateException if the fragment is no longer attached,
            // so an event arriving after detach fails here.
            DeepLinkRouter.route(uri, fragment.requireActivity())
        }
    }
}
