/*
 * Suspends while passing every event from storeLauncherViewModel's event flow to
 * storeEventCollector.
 */
package com.ixretor.whosfanglobal.webview.store

suspend fun StoreWebViewFragment.collectStoreFlow() {
    storeLauncherViewModel.eventFlow.collect(storeEventCollector)
}
