/*
 * Chooses a zone entry by random fill ratio, trying entries in list order and keeping the first
 * one whose roll hits.
 */
package com.prilatec.sdk;

import android.content.Context;

import java.util.List;
import java.util.Random;

/**
 * Weight (fill ratio, percent) of the zone's entries: applyWeight walks the list from the given
 * entry and picks the first one whose weight roll hits; its index goes to weightorder.
 */
public class AdWeight {
    private static final Random RANDOM = new Random();
    private final List<AdEntry> mAdList;
    private final String mAdType;

    public AdWeight(Context context, List<AdEntry> adList, String adType) {
        mAdList = adList;
        mAdType = adType;
    }

    /** True with a chance of weight percent: 100 always hits, 0 never. */
    public static boolean isHit(int weight) {
        // nextInt(100) gives 0 to 99, so weight 30 hits for 30 of the 100 values. Any weight above
        // 99 always hits, and 0 or a negative weight never does.
        return RANDOM.nextInt(100) < weight;
    }

    public AdEntry applyWeight(AdEntry entry, int start) {
        // Starts at the later of start and the entry's own index. An entry not in the list has
        // index -1, so start is used.
        int from = Math.max(start, mAdList.indexOf(entry));
        for (int i = from; i < mAdList.size(); i++) {
            AdEntry item = mAdList.get(i);
            if (isHit(item.getWeight())) {
                // Records the list index i on the chosen entry.
                item.setWeightorder(i);
                return item;
            }
            LogUtil.write_Log("AdWeight", mAdType + " weight miss : " + item.getAdtype());
        }
        // Null when every remaining entry misses its roll.
        return null;
    }
}
