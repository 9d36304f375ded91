/*
 * Receives Firebase Cloud Messaging payloads and either handles them in the app or hands them to
 * the Braze base service. onMessageReceived checks for the "app" data key: if it is present, its
 * JSON becomes PushData and is dispatched by type, so popup, stop and modal payloads are saved
 * through PushDataManager on IO coroutines while basic and extended payloads become system
 * notifications through sendNotification. Without that key, the "whosfan" value is parsed as
 * PushContent and shown as a basic notification. An exception during parsing or dispatch falls
 * back to setBrazePushMessage, which forwards to the superclass only for opted-in users. New
 * tokens are stored locally, passed to WFAppboy and sent to V4AccountManager.
 */
package com.ixretor.whosfanglobal.domain.global.braze

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.appboy.AppboyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.util.WFLogger
import com.ixretor.whosfanglobal.core.datastore.PushDataManager
import com.ixretor.whosfanglobal.core.deeplink.DeepLinkActivity
import com.ixretor.whosfanglobal.domain.global.WFApplication
import com.ixretor.whosfanglobal.domain.global.WFPreferences
import com.ixretor.whosfanglobal.domain.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.domain.model.PushContent
import com.ixretor.whosfanglobal.domain.model.PushData

import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Extends the Braze service so its default handling stays reachable through
 * super.onMessageReceived, which only setBrazePushMessage calls.
 */
open class WFAppboyFirebaseMessagingService : AppboyFirebaseMessagingService() {
    companion object {
        // 푸시 타입
        const val PUSH_TYPE_BASIC = "BASIC_PUSH"
        /**
         * The type constants are matched against PushData.type; BASIC and EXTEND are also passed
         * to sendNotification, where only EXTEND downloads an image.
         */
        const val PUSH_TYPE_POPUP = "POPUP"
        const val PUSH_TYPE_STOP = "STOP"
        const val PUSH_TYPE_TOP_MODAL = "TOP_MODAL"
        const val PUSH_TYPE_MID_MODAL = "MID_MODAL"
        const val PUSH_TYPE_EXTEND = "EXTEND_PUSH"

        // RemoteMessage Key
        const val KEY_WHOSFAN = "whosfan"
        /**
         * If KEY_APP is present the payload is in the newer format; otherwise KEY_WHOSFAN is read
         * as legacy JSON.
         */
        const val KEY_APP = "app"
    }

    /**
     * Set in onCreate, which the framework runs before any onMessageReceived, and then read from
     * the IO coroutines launched in setPushInAppMessage.
     */
    private lateinit var pushDataManager : PushDataManager


    override fun onCreate() {
        super.onCreate()

        pushDataManager = PushDataManager(applicationContext)
    }

    /**
     * Runs before each dispatch on both parse paths, and calling it again with the same id does
     * not create a duplicate channel; sendNotification posts to its own channel, not this one.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val CHANNEL_ID = "test_channel"
            val CHANNEL_NAME = "test"

            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
            channel.enableLights(true)
            channel.enableVibration(true)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Downloads on the IO dispatcher; a malformed URL or network error is printed and yields null,
     * and decodeStream also yields null for data that is not an image.
     */
    private suspend fun getBitmapFromURL(imageUrl: String): Bitmap? {
       return withContext(Dispatchers.IO) {
           return@withContext try {
               val url = URL(imageUrl)
               val connection = url.openConnection() as HttpURLConnection
               connection.doInput = true
               connection.connect()
               val inputStream = connection.inputStream
               BitmapFactory.decodeStream(inputStream)
           } catch (e: Exception) {
               e.printStackTrace()
               null
           }
       }

    }


    private suspend fun sendNotification(body: PushContent, type: String) {
        // Picks the text by device language: "ko" uses body.ko, "es" uses body.es, and any other
        // language such as "fr" falls back to body.en.
        val lang = Locale.getDefault().language.lowercase()
        val pushContent = when (lang) {
            "ko" -> body.ko
            "es" -> body.es
            else -> body.en
        }


        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val importance = NotificationManager.IMPORTANCE_HIGH

        // The builder below must use the same id as the channel created here, or on API 26+ the
        // notification has no channel to post to.
        var mChannelId = "ChannelID"
        val mChannelName = "ChannelName"
        val mChannelDescription = "ChannelDescription"

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {//오레오 이상에서는 NotificationChannel 전달해 주어야함
            val mChannel = NotificationChannel(mChannelId, mChannelName, importance)
            mChannel.description = mChannelDescription
            mChannel.enableLights(true)
            mChannel.enableVibration(true)

            mChannel.vibrationPattern = longArrayOf(100, 200, 100, 200)//진동하도록

            mChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            mNotificationManager.createNotificationChannel(mChannel)
        }
        val builder = NotificationCompat.Builder(this, mChannelId)


        // A tap action exists only when deeplinkUrl is set; with no current activity the
        // application context is used, which is why NEW_TASK is required, and FLAG_IMMUTABLE is
        // mandatory on API 31+. If building the intent fails, the notification is still shown
        // without a tap action.
        val pendingIntent = if (pushContent.deeplinkUrl != null) {
            val activity = WFApplication.currentActivity ?: WFApplication.globalApplicationContext
            try {
                val intent = Intent(activity, DeepLinkActivity::class.java)
                intent.data = Uri.parse(pushContent.deeplinkUrl)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            } catch (e: Exception) {
                Log.d("TestTAG", "sendNotification catch: ${e.message}")
                null
            }
        } else {
            null
        }

        // Only EXTEND pushes with an assetUrl fetch an image, and the method suspends until the
        // download finishes or fails before posting.
        var bitmap : Bitmap? = null
        if (type == PUSH_TYPE_EXTEND) {
            pushContent.assetUrl?.let {
                bitmap = getBitmapFromURL(it)
            }
        }

        // setSmallIcon is called twice, and the later ic_stat_name call is the one that takes
        // effect.
        builder
            .setSmallIcon(R.drawable.icon_new_notification)
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.ic_stat_name)
            .setContentTitle(pushContent.title)
            .setContentText(pushContent.message)
            .setContentIntent(pendingIntent)

        // With an image the notification expands to a big picture; when the download returns null
        // it stays text-only.
        if (bitmap != null) {
            builder
                .setStyle(
                    NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap)
                        .bigLargeIcon(bitmap))
        }


        // Below API 26 there are no channels, so vibration has to be set on the builder itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setVibrate(longArrayOf(500, 500))
        }
        // Every call uses id 0, so a new notification replaces the previous one from this method
        // if it is still shown.
        mNotificationManager.notify(0, builder.build())
    }


    /**
     * Launched on Default because sendNotification suspends while it downloads an image;
     * setExtendPush below works the same way.
     */
    private fun setBasicPush(pushData: PushContent) : Job =
        CoroutineScope(Dispatchers.Default).launch {
            sendNotification(pushData, PUSH_TYPE_BASIC)
        }

    private fun setExtendPush(pushData: PushContent) : Job =
        CoroutineScope(Dispatchers.Default).launch {
        sendNotification(pushData, PUSH_TYPE_EXTEND)
    }

    /**
     * Does nothing if the download returns null; otherwise it creates its own high-importance
     * channel on API 26+ and posts with fixed id 1.
     */
    suspend fun createNotificationWithImageFromURL(context: Context, imageUrl: String) {
        val bitmap = getBitmapFromURL(imageUrl)

        bitmap?.let {
            // 알림 채널 생성 (Android 8.0 이상)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val CHANNEL_ID = "image_notification_channel"
                val CHANNEL_NAME = "Image Notification Channel"
                val CHANNEL_DESCRIPTION = "This channel is used for image notifications"
                val importance = NotificationManager.IMPORTANCE_HIGH

                val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance).apply {
                    description = CHANNEL_DESCRIPTION
                }

                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }

            // 알림 빌더 설정
            val notificationBuilder = NotificationCompat.Builder(context, "image_notification_channel")
                .setSmallIcon(R.drawable.icon_new_notification)
                .setContentTitle("알림 제목")
                .setContentText("알림 내용")
                .setStyle(NotificationCompat.BigPictureStyle().bigPicture(it).bigLargeIcon(it))
                .setPriority(NotificationCompat.PRIORITY_HIGH)

            // 알림 매니저로 알림 표시
            val notificationManager = NotificationManagerCompat.from(context)
            // Posting is skipped silently when POST_NOTIFICATIONS is not granted.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return
            }
            val notificationId = 1
            notificationManager.notify(notificationId, notificationBuilder.build())

        }
    }


    private fun setPushInAppMessage(remoteMessage: RemoteMessage) {
        try {
            val dataJson = remoteMessage.data[KEY_APP]
            // If the key has no value, Gson returns null and reading pushData.type throws, so the
            // catch passes the message to Braze; a type that matches no branch is ignored.
            val pushData = Gson().fromJson(dataJson, PushData::class.java)

            createNotificationChannel()
            when(pushData.type) {
                PUSH_TYPE_POPUP -> {
                    // These launches run outside the try, so exceptions thrown while saving are
                    // not caught by it and do not reach the Braze fallback.
                    CoroutineScope(Dispatchers.IO).launch {
                        pushDataManager.saveInAppMessageData(pushData!!)
                    }
                }
                PUSH_TYPE_STOP -> {
                    CoroutineScope(Dispatchers.IO).launch {
                        pushDataManager.stopPush(pushData!!)
                    }
                }
                PUSH_TYPE_BASIC -> {
                    setBasicPush(pushData.content)
                }
                PUSH_TYPE_TOP_MODAL, PUSH_TYPE_MID_MODAL -> {
                    CoroutineScope(Dispatchers.IO).launch { pushDataManager.saveModalMessageData(pushData!!) }
                }
                PUSH_TYPE_EXTEND -> {
                    setExtendPush(pushData.content)
                }
            }

        } catch (e: Exception) {
            setBrazePushMessage(remoteMessage)
        }

    }

    // 브레이즈용
    private fun setBrazePushMessage(remoteMessage: RemoteMessage) {
        // A message with empty data, or from a user whose "push_agree_event" preference is false
        // or missing, is dropped without any notification.
        val data = remoteMessage.data
        if (data.isNotEmpty()) {
            val pref = WFPreferences.getInstance(this)

            if (pref != null && pref.getBoolean("push_agree_event", false)) {
                super.onMessageReceived(remoteMessage)
            }
        }
    }

    private fun setLegacyPush(remoteMessage: RemoteMessage) {
        try {
            val contentString = remoteMessage.data[KEY_WHOSFAN]
            // Parse failures here also fall back to Braze, but the launched coroutine runs outside
            // the try, so errors inside it are not caught by it.
            val content = Gson().fromJson(contentString, PushContent::class.java)


            createNotificationChannel()
            CoroutineScope(Dispatchers.Default).launch {
                sendNotification(content!!, PUSH_TYPE_BASIC)
            }
        } catch (e: Exception) {
            setBrazePushMessage(remoteMessage)
        }
    }


    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        WFLogger.d("TestTAG", "onMessageReceived: ${remoteMessage.data}")


        // setPushInAppMessage returns Unit, which is non-null, so the elvis branch runs only when
        // no key equals KEY_APP.
        remoteMessage.data.keys.find { it == KEY_APP }?.let {
            setPushInAppMessage(remoteMessage)
        } ?: setLegacyPush(remoteMessage)



    }

    /**
     * The token is saved under "device_token" first; it is passed to WFAppboy only if getInstance
     * returns an instance, and then sent to the server on an IO coroutine.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)


        // 아무래도 로컬에 저장해야함
        WFPreferences.getInstance(this).setString("device_token", token)
        WFAppboy.getInstance()?.registerToken(token)


        CoroutineScope(Dispatchers.IO).launch {
            V4AccountManager.updateDeviceToken(token)
        }
    }

}
