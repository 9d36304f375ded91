/*
 * Holds the ids of the two spinner layouts the dialogs use: the closed row and the dropdown row.
 */
package com.belnerex.sdk.greenp.v3;

import com.ixretor.whosfanglobal.R;

/** Layout ids the greenp dialogs use. */
public final class Layouts {
    public static final int spinnerItem = R.layout.g_spinner_item;
    public static final int spinnerDropdownItem = R.layout.g_spinner_dropdown_item;
}
