/*
 * Sends the scheme event two JSON bodies through a controller that wraps a plain activity. A valid
 * url starts one view intent, and malformed JSON starts nothing. The first started intent is taken
 * before the second call, so the final null check sees only what the bad input started.
 */
package com.jalvivel.club.web.calback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalvivel.club.flutter.ActivityJsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** OpenSysBrowser hands any scheme or URL to the system in a new task. */
@RunWith(RobolectricTestRunner.class)
public class OpenAppBySchemeEventTest {

    @Test
    public void theUrlOpensAsAViewIntentAndBadJsonOpensNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJsController controller = new ActivityJsController(activity);

        new OpenAppBySchemeEvent(controller).json("{\"url\":\"demoapp://app?id=7\"}").execute();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // "{url" is not valid JSON; the event must neither throw nor start anything.
        new OpenAppBySchemeEvent(controller).json("{url").execute();

        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("demoapp://app?id=7", intent.getDataString());
        // Tests the flag bit rather than the whole value, so other flags may be set as well.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
