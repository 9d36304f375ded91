/*
 * Robolectric tests check that SchedulerProvider, on Android, gives an Android logger and a
 * factory whose EventBus posters deliver on the main looper. They also check that the factory
 * counts only the test's own thread as main.
 */
package threading

import android.os.Looper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.HandlerPoster
import org.greenrobot.eventbus.android.AndroidLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SchedulerProviderTest {
    @Test
    fun providesMainLooperPostingOnAndroid() {
        assertTrue(SchedulerProvider.isAvailable())
        val provider = SchedulerProvider.getProvider()
        assertTrue(provider.logger is AndroidLogger)
        val factory = provider.factory as AndroidSchedulerFactory
        val poster = factory.createPoster(EventBus.getDefault()) as HandlerPoster
        assertEquals(Looper.getMainLooper(), poster.looper)
    }

    @Test
    fun onlyTheMainThreadCountsAsMain() {
        val factory = AndroidSchedulerFactory()
        assertTrue(factory.isMainThread)
        var onWorker = true
        // join waits for the worker and makes its write to onWorker visible to the assert below.
        Thread { onWorker = factory.isMainThread }.apply { start(); join() }
        assertFalse(onWorker)
    }
}
