/*
 * Reacts to a selection in an adapter view by reading the entry at the same position in the host
 * dialog's categories list. When that list is null or empty, the dialog's extra input field is
 * cleared instead.
 */
package app.rewards;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.dravedor.sdk.greenp.core.InquiryDialogFragment;

public class AccountSelectionListener implements AdapterView.OnItemSelectedListener {

    public final InquiryDialogFragment host;

    public AccountSelectionListener(InquiryDialogFragment host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A null list and an empty list are handled the same way, so position is never used to
        // index into a list with no entries.
        if (host.categories == null || host.categories.size() == 0) {
            host.extraInput.setText("");

        } else {
            // The spinner position indexes host.categories directly, so the list has to stay in
            // the same order and length as the spinner's entries.
            androidx.credentials.playservices.controllers.GetSignInIntent.a_2.a(host.categories.get(position));
            EditText extraInput = host.extraInput;
            // always ends in a NullPointerException
            throw null;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
