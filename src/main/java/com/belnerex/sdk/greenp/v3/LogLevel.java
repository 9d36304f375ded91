package com.belnerex.sdk.greenp.v3;

/**
 * Simple level that logging.
 * @noinspection ALL
 */
public enum LogLevel {
    /**
     * Order gives ordinal values 0 to 3; reordering changes ordinal() and compareTo results.
     */
    INFO, WARN, ERROR, ACTION
}
