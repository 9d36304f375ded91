package com.belnerex.sdk.greenp.v3;

/**
 * 메시지 수신 클래스.
 * @noinspection ALL
 */
public interface MessageEventListener {
    /**
     * Called with one message string per event.
     */
    void onEventMessage(String message);
}
