/*
 * Yes/no dialog that reports the choice through DeleteConfirmCallback. The AlertDialog is built
 * once in the constructor, and show only displays it.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

/** Confirms deleting themes that cannot be downloaded again for free. */
public class DeleteConfirmDialog {
    public interface DeleteConfirmCallback {
        void onConfirm();
        void cancel();
    }

    private final AlertDialog dialog;

    public DeleteConfirmDialog(Context context, final DeleteConfirmCallback callback) {
        // OK calls onConfirm and Cancel calls cancel. Leaving by a back press or an outside touch
        // calls neither.
        dialog = new AlertDialog.Builder(context).setMessage("Delete the selected themes?")
                .setPositiveButton(android.R.string.ok, (d, w) -> callback.onConfirm())
                .setNegativeButton(android.R.string.cancel, (d, w) -> callback.cancel()).create();
    }

    public void show() { dialog.show(); }
}
