package com.belnerex.sdk.greenp.v3;

import java.util.Set;

/**
 * onCateChanged passes the selected main category keys; onSubCateChanged passes those keys
 * together with the selected sub-category ids.
 */
public interface CategoryChangeListener {
     void onCateChanged(Set<String> main);
    void onSubCateChanged(Set<String> selectMain, Set<Integer> sub);
}
