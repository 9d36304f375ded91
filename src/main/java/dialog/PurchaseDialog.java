/*
 * Purchase confirmation with the theme title as its heading. OK reports through onApply and Cancel
 * through cancel.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

/** Confirms buying a theme for its price in points. */
public class PurchaseDialog {
    public interface ThemeApplyCallback {
        void onApply();
        void cancel();
    }

    private final AlertDialog dialog;

    public PurchaseDialog(Context context, String title, String price, final ThemeApplyCallback callback) {
        // price is inserted as given, so "300" reads "Buy this theme for 300 points?". Closing by
        // a back press calls neither callback.
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage("Buy this theme for " + price + " points?")
                .setPositiveButton(android.R.string.ok, (d, w) -> callback.onApply())
                .setNegativeButton(android.R.string.cancel, (d, w) -> callback.cancel()).create();
    }

    public void show() { dialog.show(); }
}
