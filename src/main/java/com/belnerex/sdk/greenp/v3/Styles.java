/*
 * Holds the style id of the dialog theme used by the greenp dialogs.
 */
package com.belnerex.sdk.greenp.v3;

import com.ixretor.whosfanglobal.R;

/** Style ids the greenp dialogs use. */
public final class Styles {
    public static final int dialogTheme = R.style.g_dialog_theme;
}
