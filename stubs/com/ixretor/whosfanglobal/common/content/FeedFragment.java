// TEMPORARY placeholder for the feed list common.content.FeedFragment (part "app shared layers"; the class is
// missing there), with the factory the star page calls; delete it when the real one is in the build.
package com.ixretor.whosfanglobal.common.content;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixretor.whosfanglobal.api.data.star.Star;

public class FeedFragment extends Fragment {
    public static FeedFragment newInstance(String type, Star star, String tags) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putParcelable("star", star);
        args.putString("tags", tags);
        fragment.setArguments(args);
        return fragment;
    }
}
