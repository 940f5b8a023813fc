/*
 * Checks PriorityCache with a source that records each key it loads. Items past the maximum total
 * size are evicted least recently used first, and a hit does not load again. tryAdd adds an item
 * only when it fits, and at the lowest priority.
 */
package com.cybebex.caching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class PriorityCacheTest {

    /**
     * Keys in the order the source loaded them, to prove which gets were hits.
     */
    final ArrayList<String> loaded = new ArrayList<String>();

    /** Loads an item whose size is the number after the key's first letter, e.g. "a60". */
    final PriorityCacheSource<String, String> source = new PriorityCacheSource<String, String>() {
        public PriorityCache.Item<String> get(String key) {
            loaded.add(key);
            // E.g. "a60" gives value "A60" with size 60.
            return new PriorityCache.Item<String>(key.toUpperCase(), Integer.parseInt(key.substring(1)));
        }
    };

    @Test
    public void getEvictsTheLeastRecentlyUsedBeyondMaxSize() throws Throwable {
        PriorityCache<String, String> cache = new PriorityCache<String, String>(100);
        assertEquals("A60", cache.get("a60", source));
        // Total size is now 90 of 100.
        cache.get("b30", source);
        assertEquals("A60", cache.tryGet("a60")); // a60 becomes most recent, b30 least
        assertEquals("C20", cache.get("c20", source)); // 110 > 100: b30 goes
        assertFalse(cache.contains("b30"));
        assertTrue(cache.contains("a60") && cache.contains("c20"));
        // 60 plus 20 after the eviction.
        assertEquals(80, cache.size());
        assertEquals("A60", cache.get("a60", source));
        assertEquals("[a60, b30, c20]", loaded.toString()); // a hit does not load again
    }

    @Test
    public void tryAddAddsAtLowestPriorityOnlyWhenItFits() throws Throwable {
        PriorityCache<String, String> cache = new PriorityCache<String, String>(100);
        cache.get("a70", source);
        // 70 plus 40 is 110, over 100, so the item is refused.
        assertFalse(cache.tryAdd("b40", new PriorityCache.Item<String>("B", 40)));
        // 70 plus 30 is exactly 100, so it fits.
        assertTrue(cache.tryAdd("b30", new PriorityCache.Item<String>("B", 30)));
        cache.get("c10", source); // 110 > 100: the tried-in b30 goes first, not a70
        assertFalse(cache.contains("b30"));
        assertEquals(80, cache.size());
        // Left are a70 and c10.
        assertEquals(2, cache.count());
    }
}
