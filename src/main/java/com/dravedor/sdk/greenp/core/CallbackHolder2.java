/*
 * Declares Callback2, an empty interface that response handlers use as a callback type.
 */
package com.dravedor.sdk.greenp.core;

public class CallbackHolder2 {
    public interface Callback2 {
    }
}
