/*
 * Declares one callback that receives the EditText being edited.
 */
package com.belnerex.sdk.greenp.v3;

import android.widget.EditText;

public interface EditCallback {
    void onEdit(EditText text);
}
