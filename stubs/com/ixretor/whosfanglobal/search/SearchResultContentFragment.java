// TEMPORARY placeholder for search/SearchResultContentFragment.java (older content list of the star page's video
// tab), which stays in build-tools/excluded.txt until its older base classes are built; delete it then.
package com.ixretor.whosfanglobal.search;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixretor.whosfanglobal.api.data.star.Star;

public class SearchResultContentFragment extends Fragment {
    public static SearchResultContentFragment newInstance(String parentType, Star star) {
        SearchResultContentFragment fragment = new SearchResultContentFragment();
        Bundle args = new Bundle();
        args.putString("parent_type", parentType);
        args.putParcelable("star", star);
        fragment.setArguments(args);
        return fragment;
    }
}
