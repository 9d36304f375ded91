// TEMPORARY placeholder for login/RecommenderFragment.kt (part "login and My"); delete it when that file leaves
// build-tools/excluded.txt.
package com.ixretor.whosfanglobal.login;

import androidx.fragment.app.Fragment;

public class RecommenderFragment extends Fragment {
    public static final Companion Companion = new Companion();

    public static RecommenderFragment newInstance() {
        return Companion.newInstance();
    }

    public static final class Companion {
        public RecommenderFragment newInstance() {
            return new RecommenderFragment();
        }
    }
}
