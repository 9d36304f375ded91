/*
 * PERCENT is the default. TEXT makes onDraw always show the set text.
 */
package com.pridabex.keyboard.cricleprogress;

/** What a CircleProgressView writes in its middle: its text or the value in percent. */
public enum CircleTextMode {
    TEXT, PERCENT
}
