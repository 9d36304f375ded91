/*
 * Checks whether an Android main looper exists and, if so, builds a SchedulerProvider that pairs
 * an Android logger with the Android scheduler factory.
 */
package threading;

import android.os.Looper;

import org.greenrobot.eventbus.android.AndroidLogger;

/**
 * Detects the Android main looper and builds the SchedulerProvider for it.
 */
final class AndroidProvider {
    static boolean isSupported() {
        // Off Android (a plain JVM) the framework classes are absent or throw.
        try {
            return Looper.getMainLooper() != null;
        } catch (RuntimeException | LinkageError e) {
            return false;
        }
    }

    /**
     * Log output goes to the Android log under the tag "EventBus".
     */
    static SchedulerProvider createProvider() {
        return new SchedulerProvider(new AndroidLogger("EventBus"), new AndroidSchedulerFactory()) {
        };
    }
}
