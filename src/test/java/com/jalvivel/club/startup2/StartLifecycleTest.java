/*
 * Builds AboutUsActivity, sets BrightnessUtils.brightnessOverride by hand, and steps the activity
 * through pause and then stop. It idles the main looper after each step so that posted lifecycle
 * callbacks run before the flag is read.
 */
package com.jalvivel.club.startup2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvivel.club.common.tools.BrightnessUtils;
import com.jalvivel.club.ui.aboutus.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start joins the foreground/background listener, so leaving the app undoes
 * a page's brightness override once.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLifecycleTest {

    @Test
    public void goingToTheBackgroundRestoresTheBrightness() {
        ActivityController<AboutUsActivity> screen = Robolectric.buildActivity(AboutUsActivity.class).setup();
        BrightnessUtils.brightnessOverride = true;
        screen.pause();
        shadowOf(Looper.getMainLooper()).idle();
        // A pause alone keeps the flag, so the reset comes only once the activity has stopped.
        assertTrue(BrightnessUtils.brightnessOverride);

        screen.stop();
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping the only started screen counts as going to the background, and that clears the
        // override.
        assertFalse(BrightnessUtils.brightnessOverride);
    }
}
