/*
 * Reuses SplashAdTest's server, start and teardown with no ad and a config answer delayed by 1000
 * ms, so the splash step finishes before the answer arrives. The 1500 ms sleep lets the late
 * answer land. The start must still end only once, with a single update check counted in the
 * shared PATHS list.
 */
package com.jalvivel.club.launch.splash;

import static com.jalvivel.club.ui.home.HomeActivityTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.jalvivel.club.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A logged-in start whose server answers after the splash step that it names no ad ends
 * that step once: the start ends once, with one update check.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLateConfigTest {

    @After
    public void stop() throws Exception {
        SplashAdTest.end();
    }

    @Test
    public void noAdAnsweredLateEndsTheSplashStepOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = SplashAdTest.start(false, 1000);
        await(() -> home.getTabController().tasks.isEmpty());
        // The server's late answer arrives after the splash step.
        Thread.sleep(1500);
        // Counts the update path in PATHS, which start cleared, so only requests from this start
        // are counted.
        SplashAdTest.assertTheStartEndsOnce(home);
    }
}
