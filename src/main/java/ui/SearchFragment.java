/*
 * Lists the saved search words as plain rows. Tapping a row replaces this fragment, inside the
 * same container, with SearchResultFragment. The new fragment receives this fragment's arguments
 * plus the word under "search_text".
 */
package ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import history.SearchHistory;

/** The recent search words; a tap searches the word again in the same place. */
public class SearchFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        // The list is built once per onCreateView and does not update if the history changes while
        // it is shown.
        for (final String word : SearchHistory.getInstance(getActivity()).getKeywords()) {
            TextView row = new TextView(getActivity());
            // These padding values are in pixels, not dp, so rows look smaller on denser screens.
            row.setPadding(32, 24, 32, 24);
            row.setText(word);
            row.setOnClickListener(v -> {
                // Copying the current arguments carries flags such as IS_FROM_SETTING over to the
                // results screen.
                Bundle args = new Bundle(getArguments() == null ? new Bundle() : getArguments());
                args.putString("search_text", word);
                SearchResultFragment results = new SearchResultFragment();
                results.setArguments(args);
                // container is the parent view passed to onCreateView, and its id is the slot the
                // results fragment replaces.
                getFragmentManager().beginTransaction().replace(container.getId(), results).commit();
            });
            list.addView(row);
        }
        return list;
    }
}
