package com.belnerex.sdk.greenp.v3;

/**
 * Shape style.
 * @noinspection ALL
 */
public enum ShapeStyle {
    /**
     * Ordinal order is FILLED_ROUNDED = 0 and OUTLINED_ROUNDED = 1.
     */
    FILLED_ROUNDED, OUTLINED_ROUNDED
}
