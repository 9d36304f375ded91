/*
 * Shows the given message with a single OK button. The null click listener means OK only closes
 * the dialog.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

/** Shows a server or network error message. */
public class ErrorDialog {
    private final AlertDialog dialog;

    public ErrorDialog(Context context, String message) {
        dialog = new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).create();
    }

    public void show() { dialog.show(); }
}
