/*
 * Checks FactoryPool with a capacity-1 pool of Item objects, whose verifier writes the last
 * setRecycled value into a field, and with the default list pool.
 */
package com.bumptech.glide.util.pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools.Pool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The project's factory pools. */
@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    static class Item implements FactoryPools.Poolable {
        /**
         * Starts true so the first assertFalse proves that acquire cleared it on a newly created
         * object.
         */
        boolean recycled = true;
        final StateVerifier verifier = new StateVerifier() {
            @Override public void setRecycled(boolean isRecycled) { recycled = isRecycled; }
        };
        @Override public StateVerifier getVerifier() { return verifier; }
    }

    @Test
    public void factoryFillsEmptyPoolAndReleaseResets() {
        Pool<Item> items = FactoryPools.threadSafe(1, Item::new);
        Item item = items.acquire(); // empty pool: made by the factory
        assertFalse(item.recycled);
        assertTrue(items.release(item));
        assertTrue(item.recycled);
        assertSame(item, items.acquire());
        assertFalse(item.recycled);
        items.release(item);
        // The pool already holds item and its capacity is 1, so this release returns false, even
        // though the new Item's flag was still set to true first.
        assertFalse(items.release(new Item())); // full

        Pool<List<String>> lists = FactoryPools.threadSafeList();
        List<String> list = lists.acquire();
        list.add("x");
        lists.release(list);
        // The same list comes back, emptied by the list resetter during release.
        assertSame(list, lists.acquire());
        assertTrue(list.isEmpty());
    }
}
