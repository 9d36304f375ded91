/*
 * Shows the chat tutorial screen and at once passes a fixed deep link, whose encoded url parameter
 * names the tutorial chat room page, to DeepLinkRouter. On destruction it stores true under
 * "chat_tutorial" in AppPreferences.
 */
package com.ixretor.whosfanglobal.api.apiv4.chat

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import deeplink.DeepLinkRouter
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.global.AppPreferences

class ChatTutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_tutorial)

        DeepLinkRouter.route(Uri.parse("fanapp://open?url=https%3A%2F%2Fcommunity.fanapp.example%2Fchatrooms%2Ftutorial"), this)
    }

    override fun onDestroy() {
        // This runs on every destroy, including recreation on rotation, so the flag records that
        // the screen was opened, not that it was finished.
        AppPreferences.getInstance(this).putBoolean("chat_tutorial", true)
        super.onDestroy()
    }
}
