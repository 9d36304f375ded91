// Stands in for the hosted chat SDK's callback types com.hyphenate.EMCallBack and com.hyphenate.EMMessageListener
// (Agora Chat / hyphenate-chat; the registry does not serve it). Only the members the app calls.
package com.hyphenate

import com.hyphenate.chat.EMMessage

interface EMCallBack {
    fun onSuccess()
    fun onError(code: Int, error: String?)
    fun onProgress(progress: Int, status: String?) {}
}

interface EMMessageListener {
    fun onMessageReceived(messages: List<EMMessage>)
}
