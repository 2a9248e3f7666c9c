/*
 * Checks that RecentItemStore keeps its order after a reload. Every store is filled through
 * recordUsage() and then read through a new store with the same name, so only what was saved comes
 * back. With the last constructor argument true it orders items by how often they were used; with
 * false it orders them by how recently they were used and keeps each item once.
 */
package com.vk.emoji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentItemStoreTest {

    @Test
    public void frequentComesFirstAndRecentKeepsOrderAcrossReloads() {
        Context context = RuntimeEnvironment.getApplication();
        RecentItemStore frequent = new RecentItemStore(context, "frequent", 0, true);
        for (String e : new String[]{"😀", "👍", "👍", "🔥", "👍", "🔥"}) {
            frequent.recordUsage(e);
        }
        // Use counts of 3, 2 and 1 give this order.
        assertArrayEquals(new String[]{"👍", "🔥", "😀"}, new RecentItemStore(context, "frequent", 0, true).load());

        RecentItemStore recent = new RecentItemStore(context, "recent", 0, false);
        for (String e : new String[]{"😀", "👍", "😀"}) {
            recent.recordUsage(e);
        }
        // The repeat moves the first emoji back to the front instead of adding a second copy.
        assertArrayEquals(new String[]{"😀", "👍"}, new RecentItemStore(context, "recent", 0, false).load());
    }

    @Test
    public void theMostUsedSurvivesAReloadAmongMoreThanFifty() {
        Context context = RuntimeEnvironment.getApplication();
        RecentItemStore frequent = new RecentItemStore(context, "many", 0, true);
        // This makes 120 uses over 61 distinct items: the emoji gets 60 of them and each word gets
        // one.
        for (int i = 0; i < 60; i++) {
            frequent.recordUsage("w" + i);
            frequent.recordUsage("😂");
        }
        assertEquals("😂", new RecentItemStore(context, "many", 0, true).load()[0]);
    }
}
