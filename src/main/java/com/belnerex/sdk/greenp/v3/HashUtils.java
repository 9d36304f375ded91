/*
 * Returns prime*(seed+value), wrapping on overflow. For example, 5, 17 and 31 give 682.
 */
package com.belnerex.sdk.greenp.v3;

public final class HashUtils {
    public static int hashCombine(int targetHashCode, int seed, int prime) {
        return prime * (seed + Integer.hashCode(targetHashCode));
    }
}
