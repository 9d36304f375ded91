/*
 * Test helper that pumps the Robolectric main looper while waiting on asynchronous work, and wraps
 * the ad-list download in a blocking call. until polls a condition and idles the main looper
 * between naps, so callbacks posted to it can run. fetch starts a DataParsingTask and uses until
 * to wait for its single callback.
 */
package com.prilatec.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the main looper while the SDK's background work (Rx io threads, the local server) goes on. */
public final class Waiter {
    /**
     * Polls up to 200 times with a 25 ms sleep each, so a condition gets about 5 seconds. The last
     * idle lets callbacks posted during the final sleep run before the last check.
     */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Fetches a zone's ad list from the server as the SDK does: parsed, unsupported networks dropped, sorted; null on failure. */
    public static List<AdEntry> fetch(Context context, String adType, String zone) throws InterruptedException {
        // A list holds the answer because the anonymous callback can only capture effectively
        // final locals. Its first element is the answer, even when that element is null.
        List<List<AdEntry>> got = new ArrayList<>();
        new DataParsingTask(adType, new AdEntry(zone), context, new DataParsingTask.DataParsingTaskCallback() {
            public void complete(List<AdEntry> result) { got.add(result); }
            public void fail() { got.add(null); }
        }).start();
        until(() -> !got.isEmpty());
        return got.get(0);
    }
}
