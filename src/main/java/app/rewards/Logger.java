/*
 * Writes debug and error messages to the Android log under one tag. Each message is prefixed with
 * the simple class name and method name of its caller, taken from the current thread's stack
 * trace.
 */
package app.rewards;

import android.util.Log;

public abstract class Logger {
    private static final String TAG = "OFFERWALL_REWARD";

    public static void logDebug(String message) {
        Log.d(TAG, prefixWithCaller(message));
    }

    public static void logError(String message) {
        Log.e(TAG, prefixWithCaller(message));
    }

    public static void logException(Throwable t) {
        // The message is empty and the throwable is passed so that Log prints its stack trace. No
        // caller prefix is added.
        Log.e(TAG, "", t);
    }

    public static String prefixWithCaller(String message) {
        try {
            // index 4 is the code that called the public logging method
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String className = caller.getClassName();

            try {
                // Keeps the text after the last dot. For example, "app.rewards.JsonMapper" becomes
                // "JsonMapper", giving "[JsonMapper][fromJson] message".
                String[] parts = className.split("\\.");
                className = parts[parts.length - 1];
            } catch (Exception e) {
            }

            message = "[" + className + "][" + caller.getMethodName() + "] " + message;

        } catch (Exception e) {
        }

        // If reading the stack fails, the message is returned unchanged.
        return message;
    }
}
