/*
 * Unit tests for AdEntry ordering and AdWeight selection, built from hand-made entries with no
 * server involved. The sort test applies CompareFPDesc and then processNewAdList, in that order,
 * and reads the result back as adtype#order labels.
 */
package com.prilatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the waterfall rests on: list order and the weight draw. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallRulesTest {
    static final String BIDDING = "e2678be7-2fbf-11ec-8e02-021baddf8c08";

    private static AdEntry entry(String adtype, String price, int order, int weight) {
        AdEntry e = new AdEntry("zone");
        e.setAdtype(adtype); e.setPrice(price); e.setOrder(order); e.setWeight(weight);
        return e;
    }

    /**
     * Labels each entry as adtype#order, so one list assertion checks both the position and the
     * renumbered order.
     */
    private static List<String> types(List<AdEntry> list) {
        List<String> out = new ArrayList<>();
        for (AdEntry e : list) out.add(e.getAdtype() + "#" + e.getOrder());
        return out;
    }

    @Test
    public void listIsSortedByPriceThenOrderWithTheBiddingEntryFirstAmongEqualPricesAndRenumbered() {
        // Three entries share price 1.5, with orders 8, 3 and 7. The test expects BIDDING (order
        // 8) ahead of b (3) and c (7). Everyone is then renumbered 1 to 5 from the top, so a's
        // order of 9 becomes 1.
        List<AdEntry> list = new ArrayList<>(Arrays.asList(entry("c", "1.5", 7, 100), entry("a", "2.0", 9, 100),
                entry(BIDDING, "1.5", 8, 100), entry("b", "1.5", 3, 100), entry("d", "0.5", 1, 100)));
        Collections.sort(list, new AdEntry.CompareFPDesc());
        list = AdEntry.processNewAdList(list);
        assertEquals(List.of("a#1", BIDDING + "#2", "b#3", "c#4", "d#5"), types(list));
    }

    @Test
    public void weightDrawSkipsEntriesThatNeverHitAndGivesNullWhenNoneHits() {
        // Entry a has weight 0, while b and c have 100. Starting from a with argument 0, the test
        // expects b to be returned with its weightorder set to 1.
        List<AdEntry> list = Arrays.asList(entry("a", "2.0", 1, 0), entry("b", "1.0", 2, 100), entry("c", "0.5", 3, 100));
        AdWeight weight = new AdWeight(RuntimeEnvironment.getApplication(), list, "banner");
        AdEntry picked = weight.applyWeight(list.get(0), 0);
        assertSame(list.get(1), picked);
        assertEquals(1, picked.getWeightorder());

        // With every weight at 0 no entry can be drawn, and applyWeight is expected to return
        // null.
        List<AdEntry> none = Arrays.asList(entry("a", "2.0", 1, 0), entry("b", "1.0", 2, 0));
        assertNull(new AdWeight(RuntimeEnvironment.getApplication(), none, "banner").applyWeight(none.get(0), 0));
    }
}
