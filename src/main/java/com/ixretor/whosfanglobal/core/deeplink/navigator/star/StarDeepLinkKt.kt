/*
 * Private names for the star deep-link sections: fan, write, video and news.
 */
@file:JvmName("StarDeepLinkKt")

package com.ixretor.whosfanglobal.core.deeplink.navigator.star

private const val FAN = "fan"
private const val WRITE = "write"
private const val VIDEO = "video"
private const val NEWS = "news"
