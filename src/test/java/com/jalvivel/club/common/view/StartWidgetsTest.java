/*
 * Starts the home activity with network and location granted, waits for the category row to fill,
 * clicks the third category and samples the indicator's drawn pixels. indicatorUnder renders the
 * indicator into an offscreen bitmap and reads the colour at the horizontal centre of a title.
 * This assumes that the title's left, measured in its own parent, lines up with the indicator's x
 * axis.
 */
package com.jalvivel.club.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The home page's category indicator (EarthwormIndicatorView) slides under the category
 * that the user picks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWidgetsTest {

    /** The indicator's colour at the middle of title, as drawn. */
    private static int indicatorUnder(View indicator, View title) {
        Bitmap drawn = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(drawn));
        // Samples at the indicator's mid-height and at the title's centre; for example, a left of
        // 200 and a width of 100 give x 250.
        return drawn.getPixel(title.getLeft() + title.getWidth() / 2, indicator.getHeight() / 2);
    }

    @Test
    public void theIndicatorSlidesUnderThePickedCategory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The permission result is delivered by hand with request code 617 and result 0, which is
        // PERMISSION_GRANTED.
        home.onRequestPermissionsResult(617, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        ViewGroup categories = home.findViewById(R.id.ll_category_container);
        // Categories arrive asynchronously and are tagged with their position as a string, so tag
        // "2" appearing means at least three exist; this polls for at most 300 rounds of real
        // sleep and looper time.
        for (int i = 0; i < 300 && categories.findViewWithTag("2") == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        TextView first = categories.findViewWithTag("0");
        TextView travel = categories.findViewWithTag("2");
        assertEquals("Travel", travel.getText().toString());
        View indicator = home.findViewById(R.id.v_home_indicator);
        int red = app.getColor(R.color.red_1);

        travel.performClick();
        // 300 ms of looper time lets the indicator's slide finish before it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A zero width would mean layout has not run, and the sample point would be meaningless.
        assertTrue(travel.getWidth() > 0);
        assertEquals(red, indicatorUnder(indicator, travel));
        // The first category's centre is no longer red, so the indicator moved rather than
        // covering both titles.
        assertNotEquals(red, indicatorUnder(indicator, first));
    }
}
