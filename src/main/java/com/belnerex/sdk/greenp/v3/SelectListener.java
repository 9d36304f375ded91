package com.belnerex.sdk.greenp.v3;

import java.util.Set;

/**
 * Declares one callback receiving the set of selected integer tags.
 */
public interface SelectListener {
    void onSelect(Set<Integer> tags);
}
