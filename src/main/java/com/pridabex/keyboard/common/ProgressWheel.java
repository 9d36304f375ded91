/*
 * A plain ProgressBar set to indeterminate mode when it is built, so it always spins whatever
 * progress value it is given.
 */
package com.pridabex.keyboard.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The spinning wait indicator of the keyboard screens. */
public class ProgressWheel extends ProgressBar {
    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
