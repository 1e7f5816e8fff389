/*
 * Checks that PermissionManagerActivity sorts its five permission groups into granted and refused
 * lists, rebuilds them when it resumes, and sends the manage button to the app's system details
 * page. With camera and both location permissions granted there are two granted groups;
 * READ_CALL_LOG is granted as well, yet the count stays at two. Granting contacts and cycling
 * pause and resume moves one group across, giving three and two.
 */
package com.jalvivel.club.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import com.jalvivel.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * uihome-14: the permission overview splits the five groups by the granted state (location needs
 * both of its permissions), checks again on return, and the manage button opens the app's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerActivityTest {

    @Test
    public void groupsSplitByGrantAndAreCheckedAgainOnReturn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CALL_LOG);
        // The controller is kept so that the same activity can be paused and resumed later.
        ActivityController<PermissionManagerActivity> controller = Robolectric.buildActivity(PermissionManagerActivity.class,
                new Intent(app, PermissionManagerActivity.class)).setup();
        PermissionManagerActivity overview = controller.get();
        ListView granted = overview.findViewById(R.id.authorized_ilv);
        ListView refused = overview.findViewById(R.id.unauthorized_ilv);
        assertEquals(2, granted.getAdapter().getCount());
        assertEquals(3, refused.getAdapter().getCount());

        // The user allows the contacts in the system settings and comes back.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Pause then resume stands for leaving to the system settings and coming back; the lists
        // must be rebuilt on that return for the counts to change.
        controller.pause().resume();
        assertEquals(3, granted.getAdapter().getCount());
        assertEquals(2, refused.getAdapter().getCount());

        overview.findViewById(R.id.manager_permission_tv).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // A package: Uri naming this app, so the settings screen opens on the app's own details.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
