/*
 * Checks that HomeActivity, started with a stored version name of 0.0.1, first opens GuideActivity
 * for a result. It then drives that guide on its own: a dot tap turns the pager, back is swallowed
 * and the confirm button finishes the screen. The network comes from
 * HomeActivityTest.startBackend. With no setup or teardown methods, the test cleans up the
 * activity, the server and the router entries itself.
 */
package com.jalvivel.club.ui.home.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.jalvivel.club.ui.home.HomeActivity;
import com.jalvivel.club.ui.home.HomeActivityTest;
import com.zaltavel.component.approuter.AppRouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.mockwebserver.MockWebServer;

/** uihome-11: the guide screen that the start shows first after an update (request 358). */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void theGuideTurnsItsPagesByDotAndClosesOnlyByItsButtons() throws Exception {
        MockWebServer server = HomeActivityTest.startBackend();
        // The older version name must be stored before the activity is built; commit writes it
        // synchronously, so the start reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
                .putString("version_name", "0.0.1").commit();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowActivity.IntentForResult guide = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(GuideActivity.class.getName(), guide.intent.getComponent().getClassName());
        assertEquals(358, guide.requestCode);

        // The guide is built from the exact intent that the home activity started, so it gets the
        // same extras.
        GuideActivity screen = Robolectric.buildActivity(GuideActivity.class, guide.intent).setup().get();
        // One dot per image page; a dot turns to its page, the blank last page has none.
        assertEquals(3, screen.mVGuidePoints.getChildCount());
        // Tapping the third dot turns the pager to index 2 and disables that dot as the current
        // one, while the other dots stay enabled.
        screen.mVGuidePoints.getChildAt(2).performClick();
        assertEquals(2, screen.mVpGuideSpotImgs.getCurrentItem());
        assertFalse(screen.mVGuidePoints.getChildAt(2).isEnabled());
        assertTrue(screen.mVGuidePoints.getChildAt(0).isEnabled());
        // onKeyDown returns true for back, consuming the key, and the screen does not finish.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(screen.isFinishing());
        screen.mGuideActivitySure.performClick();
        assertTrue(screen.isFinishing());
        // (Its result lets the start go on, as StartReturningUserTest sees.)
        home.pause().stop().destroy();
        server.shutdown();
        AppRouterManager.deleteAll();
    }
}
