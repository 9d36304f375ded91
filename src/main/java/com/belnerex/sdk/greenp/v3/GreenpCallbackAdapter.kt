/*
 * Gives empty bodies for the callback methods of seven interfaces, so a subclass overrides only
 * the events it needs.
 */
package com.belnerex.sdk.greenp.v3

/**
 * Each default body ignores its arguments, so an event that is not overridden is silently dropped.
 */
abstract class GreenpCallbackAdapter : AdCallback, ReviewCallback,
    SelfReviewCallback, AdJoinCallback, UserTypeCallback, InfoEventListener, MessageEventListener {
    override fun onSuccess() {}

    override fun onFail(error: ErrorCode) {}

    override fun onReviewSuccess(url: String) {}

    override fun onSelfReviewSuccess(url: String, grpKey: String, time: Int) {}

    override fun onAdJoinSuccess(list: ArrayList<JoinData>) {}

    override fun onUserTypeSuccess(isRealName: Boolean, isSns: Boolean) {}

    override fun onError(throwable: Throwable) {}

    override fun onEventInfoSuccess(list: List<GreenPEvent>) {}

    override fun onEventMessage(message: String) {}

}
