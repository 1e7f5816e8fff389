/*
 * Drives the FloatPermissionManager singleton through one activity under Robolectric. Before
 * asking, the test clears the stored refusal flag, zeroes the dialog counter and turns the
 * shadowed overlay setting off. Every request goes through ask, so each dialog checked is one that
 * request showed. The calls must run in this order, because each dialog raises the shared counter
 * and the final refusal stops all later prompts.
 */
package com.jalvivel.club.floatwindow.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.SharedPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * Without the overlay permission a dialog asks for it (its "never again" button hidden
 * the first two times); agreeing opens the app's overlay setting, refusing stops the dialogs; with
 * the permission nothing is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatPermissionManagerTest {

    /**
     * ShadowDialog is reset first, so getLatestDialog returns null when this request shows no
     * dialog. The call must also report that the permission is missing.
     */
    private static Dialog ask(Activity activity) {
        ShadowDialog.reset();
        assertFalse(FloatPermissionManager.getInstance().checkAndRequestPermission(activity));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void overlayPermissionIsAskedForUntilRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(activity.getApplicationContext());
        // Both keys live in the shared preferences singleton, which other tests may have changed.
        // A stored refusal would suppress every dialog, and a nonzero count would show the
        // negative button too early.
        prefs.putBoolean("refuse_overlay_permission", false);
        prefs.putInt("pop_overlay_count", 0);
        ShadowSettings.setCanDrawOverlays(false);

        // First request, with the counter at 0: the negative button is GONE, and agreeing starts
        // the overlay settings screen with this package's URI as its data.
        Dialog first = ask(activity);
        assertEquals(View.GONE, first.findViewById(R.id.negative_tv).getVisibility());
        first.findViewById(R.id.positive_tv).performClick();
        Intent settings = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // The second dialog is only dismissed, with neither agree nor refuse. The third then shows
        // the negative button, and pressing it makes the next request return without any dialog.
        ask(activity).dismiss();
        Dialog third = ask(activity);
        assertEquals(View.VISIBLE, third.findViewById(R.id.negative_tv).getVisibility());
        third.findViewById(R.id.negative_tv).performClick();
        assertNull(ask(activity));

        // Once overlays are allowed, the check returns true with no dialog, even though a refusal
        // is stored.
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(FloatPermissionManager.getInstance().checkAndRequestPermission(activity));
    }
}
