/*
 * Reacts to the inquiry dialog's type spinner. The first entry shows the content, loads data
 * through the host's loader and enables the sub-type spinner. Any other entry empties the host's
 * categories list, replaces the sub-type spinner's entries with a single fixed item and disables
 * it. The categories list is shared with AccountSelectionListener, which clears the extra input
 * when the list is empty.
 */
package app.rewards;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dravedor.sdk.greenp.core.InquiryDialogFragment;
import com.dravedor.sdk.greenp.core.ProgressDismisser;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final InquiryDialogFragment host;

    public SpinnerSelectionListener(InquiryDialogFragment host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int spinnerPosition, long id) {
        // Only position 0 triggers a load. The arguments 1 and 40 are passed through to the loader
        // unchanged, and ProgressDismisser receives the host.
        if (spinnerPosition == 0) {
            host.showContent();
            host.dataLoader.load(host.getContext(), 1, 40, new ProgressDismisser(host));
            host.subTypeSpinner.setEnabled(true);

        } else {
            // Clearing the categories list ensures that no stale entries remain to be indexed by
            // position once the sub-type choices are replaced.
            host.categories.clear();

            String[] items = new String[1];
            items[0] = "기타";
            // The single-item array uses LayoutRes.spinnerItem for the closed view and the
            // platform dropdown layout for the open list.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(host.getContext(), LayoutRes.spinnerItem, items);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            host.subTypeSpinner.setAdapter(adapter);
            host.subTypeSpinner.setEnabled(false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
