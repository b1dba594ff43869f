package com.bumptech.glide.s.l;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 18: the project's factory pools. */
@RunWith(RobolectricTestRunner.class)
public class PoolsTest {

    static class Item implements a_2.f {
        boolean recycled = true;
        final c_2 verifier = new c_2() {
            @Override public void b(boolean isRecycled) { recycled = isRecycled; }
        };
        @Override public c_2 d() { return verifier; }
    }

    @Test
    public void factoryFillsEmptyPoolAndReleaseResets() {
        a.d.i.d<Item> items = a_2.d(1, Item::new);
        Item item = items.b(); // empty pool: made by the factory
        assertFalse(item.recycled);
        assertTrue(items.a(item));
        assertTrue(item.recycled);
        assertSame(item, items.b());
        assertFalse(item.recycled);
        items.a(item);
        assertFalse(items.a(new Item())); // full

        a.d.i.d<List<String>> lists = a_2.e();
        List<String> list = lists.b();
        list.add("x");
        lists.a(list);
        assertSame(list, lists.b());
        assertTrue(list.isEmpty());
    }
}
