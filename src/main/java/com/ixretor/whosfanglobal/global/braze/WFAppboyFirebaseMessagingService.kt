package com.ixretor.whosfanglobal.global.braze

import com.appboy.AppboyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixretor.whosfanglobal.global.AppPreferences
import push.PushSettings

/**
 * braze push는 푸시동의한 유저에 한해서만 받도록 한다.
 * - 이벤트 푸시 수신동의 설정을 한 유저만 받음
 */
class WFAppboyFirebaseMessagingService : AppboyFirebaseMessagingService() {

    private fun forwardIfPushAgreed(message: RemoteMessage) {
        // Messages without a data payload are dropped unshown.
        if (message.data.isEmpty()) {
            return
        }

        val pref = AppPreferences.getInstance(this)
        // Null preferences or no stored event-push consent also drops the message.
        if (pref != null && pref.getBoolean("push_agree_event", false)) { // 이벤트푸시를 동의했다면 실제 표출
            super.onMessageReceived(message)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        forwardIfPushAgreed(message)
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)

        // Skipped when no PushSettings instance exists.
        PushSettings.getInstance()?.updateToken(newToken)
    }
}
