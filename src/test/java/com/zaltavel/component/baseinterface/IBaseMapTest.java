/*
 * Checks the static IBaseMap registry. A ValueBridge stored under a key is called on every read,
 * so its counter climbs from one read to the next, and a later plain put on that key returns
 * false. An ordinary key accepts its value and returns it. Both keys are removed at the end so the
 * shared static map keeps nothing for later tests.
 */
package com.zaltavel.component.baseinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A bridged value is read fresh on each get and can't be overwritten by a plain put. */
@RunWith(RobolectricTestRunner.class)
public class IBaseMapTest {

    @Test
    public void bridgeIsReadOnEachGetAndGuardsItsKey() {
        // A one-element array lets the anonymous bridge bump a counter, since a captured local
        // must be effectively final.
        final int[] reads = {0};
        IBaseMap.put("test_uid", new IBaseMap.ValueBridge() {
            @Override
            public Object get() {
                return "uid" + (++reads[0]);
            }
        });
        // The first read calls the bridge once, so reads becomes 1 and gives "uid1". The next read
        // gives "uid2", which shows the value is not cached.
        assertEquals("uid1", IBaseMap.getString("test_uid", null));
        assertEquals("uid2", IBaseMap.get("test_uid"));
        assertFalse(IBaseMap.put("test_uid", "plain"));

        assertTrue(IBaseMap.put("test_count", 3));
        assertEquals(3, IBaseMap.getInt("test_count", 0));
        IBaseMap.remove("test_uid");
        IBaseMap.remove("test_count");
    }
}
