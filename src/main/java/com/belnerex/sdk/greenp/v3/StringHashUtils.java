package com.belnerex.sdk.greenp.v3;

/**
 * Simple to string hashCode.
 * @noinspection ALL
 */
public final class StringHashUtils {
    /**
     * Returns prime * (seed + hashCode of the string); a null string throws a
     * NullPointerException, and overflow wraps.
     */
    public static int combineStringHash(String targetStringHash, int seed, int prime) {
        return prime * (seed + targetStringHash.hashCode());
    }
}
