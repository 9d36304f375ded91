/*
 * Checks the app's push path. The messaging service that the manifest declares for MESSAGING_EVENT
 * receives a push. No notification is shown until the event-push agreement is set. The shown
 * notification's content intent then leads to an activity start carrying the push link, and
 * SplashActivity resolves that link.
 */
package com.ixretor.whosfanglobal.global.braze

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.ixretor.whosfanglobal.global.AppPreferences
import com.ixretor.whosfanglobal.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WFAppboyFirebaseMessagingServiceTest {
    @Test
    fun anAgreedPushIsShownAndOpensItsDeepLinkInTheApp() {
        val app = RuntimeEnvironment.getApplication()
        // The manifest's messaging service receives the push.
        val service = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            .single().serviceInfo.name.let { Robolectric.buildService(Class.forName(it) as Class<WFAppboyFirebaseMessagingService>).create().get() }
        // "t" becomes the notification title checked below, and "uri" is the link that opening the
        // notification must start.
        val message = RemoteMessage(mapOf("t" to "New vote", "a" to "Vote for your star", "uri" to "whosfanglobal://vote/12"))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        // Without the event-push agreement nothing shows.
        service.onMessageReceived(message)
        // push_agree_event is not yet set here, so the first message must produce no notification.
        assertEquals(0, notifications.size())

        AppPreferences.getInstance(app).putBoolean("push_agree_event", true)
        service.onMessageReceived(message)
        val shown = notifications.allNotifications.single()
        assertEquals("New vote", shown.extras.getString(Notification.EXTRA_TITLE))

        // Opening it reaches the app's push receiver, which opens the link; the app's deep-link entry takes it.
        shown.contentIntent.send()
        // Runs the main looper so the receiver reached by the sent PendingIntent can start the
        // activity.
        shadowOf(Looper.getMainLooper()).idle()
        val open = shadowOf(app).nextStartedActivity
        assertEquals("whosfanglobal://vote/12", open.dataString)
        // resolveActivity checks that the manifest routes this link to SplashActivity.
        assertEquals(SplashActivity::class.java.name, app.packageManager.resolveActivity(open, 0)!!.activityInfo.name)
    }
}
