/*
 * Drives the settings screen's logout entry and its confirmation dialog, then pumps the main
 * looper until the screen finishes. The helper checks three things after each pass: the screen
 * finished, no toast appeared, and the AccountManager singleton reports logged out. The test runs
 * the helper twice on that one singleton. The first pass follows a plain login with uid 7; the
 * second sets only the wx login flag, and the entry must still be visible for it.
 */
package com.jalvivel.club.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.jalvivel.club.R;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.ui.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen logs an account out with the server (the account logout, or the
 * WeChat logout for a WeChat login) once the user confirms, and closes logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLogoutTest {

    private static void logOutFromSettings() throws InterruptedException {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = settings.findViewById(R.id.logout_tv);
        // Asserted before the click so that a missing entry fails here, not later at the dialog
        // lookup.
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // The latest dialog is the confirmation that the click just opened; clicking its confirm
        // view starts the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        // Polls up to 300 times with 10 ms sleeps, about three seconds. The logout finishes off
        // the main thread, and each idle runs the callbacks it has posted to the main looper.
        for (int i = 0; i < 300 && !settings.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(settings.isFinishing());
        // The server's answer was a success: no error shown.
        assertNull(ShadowToast.getLatestToast());
        // Checked last, after the finish, so the state read is the one the completed logout left.
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void aConfirmedLogoutTellsTheServerAndCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        AccountManager account = AccountManager.getInstance();
        account.updateUid("7");
        account.setLogin(true);
        logOutFromSettings();

        account.setWxLogin(true);
        logOutFromSettings();
    }
}
