/*
 * A process-wide store, keyed by uuid, where media waits until the player screen removes it.
 * Access is synchronized.
 */
package com.prilatec.adapter.fnc.reward.adop;

import java.util.HashMap;
import java.util.Map;

/** Downloaded images and prepared players of the house video, by uuid, handed to RewardAtomActivity. */
public class RewardMediaMap {
    private static final Map<String, Object> MEDIA = new HashMap<>();

    /** Stores value under key when given, and returns what key holds. */
    public static synchronized Object getInstance(String key, Object value) {
        // A null value makes this a plain lookup. A non-null value replaces anything already
        // stored under the key.
        if (value != null) MEDIA.put(key, value);
        return MEDIA.get(key);
    }

    public static synchronized Object remove(String key) {
        // Hands the object over. A second remove of the same key returns null.
        return MEDIA.remove(key);
    }
}
