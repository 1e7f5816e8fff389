/*
 * Starts LocationHelper against Robolectric's LocationManager shadow and records what its callback
 * receives in one-slot arrays, which the anonymous callback can write because only the array
 * references are final. One case enables GPS with a last known fix and expects one successful call
 * carrying that fix as a BDLocation. The other disables GPS and network and expects one failed
 * call with no location.
 */
package com.jalvivel.club.common.tools.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A one-shot fix reaches the callback; with no provider the callback gets a failure. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    /**
     * Each test gets a fresh instance, so these start at false, null and 0 and hold the last
     * outcome, location and call count.
     */
    private final boolean[] success = new boolean[1];
    private final BDLocation[] result = new BDLocation[1];
    private final int[] calls = new int[1];

    private void locate(Application app) {
        LocationHelper.create(app).setCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onReceive(boolean ok, BDLocation location) {
                calls[0]++;
                success[0] = ok;
                result[0] = location;
            }
        }).start();
        // Draining the main looper lets any posted delivery run before locate returns, so the
        // asserts see it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLastFixOfAnEnabledProviderReachesTheCallbackOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // The failure test grants nothing, so there the helper may fail on permission or on the
        // disabled providers; either way exactly one failed call is expected.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        locate(app);

        // The one-shot request must report once and not again after the fix arrives.
        assertEquals(1, calls[0]);
        assertTrue(success[0]);
        // The coordinates come through unchanged to within 1e-9, so this path applies no
        // coordinate shift.
        assertEquals(116.4, result[0].getLongitude(), 1e-9);
        assertEquals(39.9, result[0].getLatitude(), 1e-9);
    }

    @Test
    public void withNoProviderTheCallbackGetsAFailure() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        locate(app);

        assertEquals(1, calls[0]);
        assertFalse(success[0]);
        // A failure carries no location at all rather than an empty one.
        assertNull(result[0]);
    }
}
