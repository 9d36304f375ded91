/*
 * Holds the ResultListener marker type, which StatsResponseCallback casts to OfferwallNavigator.
 */
package com.dravedor.sdk.greenp.core;

public class Listeners {
    public interface ResultListener {
    }
}
