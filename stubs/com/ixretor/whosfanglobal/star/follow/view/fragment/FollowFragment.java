// TEMPORARY placeholder for star/follow/view/fragment/FollowFragment.kt (part "chat, scan, search, stars"); delete it
// when that file leaves build-tools/excluded.txt.
package com.ixretor.whosfanglobal.star.follow.view.fragment;

import androidx.fragment.app.Fragment;

import com.ixretor.whosfanglobal.snsauth.SNSAuthInfo;

public class FollowFragment extends Fragment {
    public static FollowFragment newInstance(SNSAuthInfo authInfo) {
        return new FollowFragment();
    }
}
