/*
 * Sign-in prompt whose two buttons report through LoginDialogCallback. The dialog is created once
 * in the constructor and shown on demand.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

/** Asks the user to sign in before a theme action; confirm goes to the host app's login. */
public class LoginDialog {
    public interface LoginDialogCallback {
        void onConfirm();
        void cancel();
    }

    private final AlertDialog dialog;

    public LoginDialog(Context context, final LoginDialogCallback callback) {
        // OK maps to onConfirm and Cancel to cancel. A back press or an outside touch closes the
        // dialog without calling either.
        dialog = new AlertDialog.Builder(context).setMessage("Please sign in to use this theme.")
                .setPositiveButton(android.R.string.ok, (d, w) -> callback.onConfirm())
                .setNegativeButton(android.R.string.cancel, (d, w) -> callback.cancel()).create();
    }

    public void show() { dialog.show(); }
}
