/*
 * Builds SettingActivity against the backend from HomeActivityTest and checks its rows: the
 * server's items, with the local system-permissions row fourth, and what each row starts. The list
 * fills only after the backend answers, so the test polls until five rows exist. Rows are clicked
 * through clickRow, which idles the looper and takes the next started intent, so each assertion
 * consumes the starts in order.
 */
package com.jalvivel.club.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.ui.home.HomeActivityTest;
import com.jalvivel.club.ui.aboutus.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

/** uihome-13: the settings screen lists the server's items with the local permissions row, and each row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void serverItemsWithThePermissionsRowOpenTheirPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MockWebServer server = HomeActivityTest.startBackend();
        try {
            // The web bridge's openSettingActivity opens the screen by its class.
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
            LinearLayout list = settings.findViewById(R.id.setting_list_lly);
            // Up to 100 rounds of 100 ms looper time and 30 ms real sleep; if fewer than five rows
            // arrive, the title check below fails.
            for (int i = 0; i < 100 && list.getChildCount() < 5; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(30);
            }
            StringBuilder titles = new StringBuilder();
            for (int i = 0; i < list.getChildCount(); i++) {
                titles.append(((TextView) list.getChildAt(i).findViewById(R.id.mTvSettingTitle)).getText()).append('|');
            }
            // Titles joined with a trailing |; the permissions title comes from the app's
            // resources, the rest from the server's reply.
            assertEquals("Check for updates|Help|My orders|" + settings.getString(R.string.setting_system_permissions) + "|About|",
                    titles.toString());

            // Row 3 is the local permissions row and opens PermissionManagerActivity by class.
            assertEquals(PermissionManagerActivity.class.getName(), clickRow(settings, list, 3).getComponent().getClassName());
            assertEquals(AboutUsActivity.class.getName(), clickRow(settings, list, 4).getComponent().getClassName());
            // About opens its screen only, no web page after it.
            assertNull(shadowOf(settings).getNextStartedActivity());
            // Help needs no login, so its web page opens with the URL unchanged.
            assertEquals("https://m.shop.example/help/index.html", clickRow(settings, list, 1).getStringExtra("url"));
            // A row that needs login goes, for a signed-out user, to the login page that returns to it.
            assertTrue(clickRow(settings, list, 2).getStringExtra("url").endsWith("?url=https%3A%2F%2Fm.shop.example%2Forders%2Findex.html"));
        } finally {
            server.shutdown();
        }
    }

    /**
     * Clicks the row's mLlMyselfItem rather than the row itself, idles so posted work runs, and
     * returns the next started intent, or null if none.
     */
    private static Intent clickRow(SettingActivity settings, LinearLayout list, int row) {
        View item = list.getChildAt(row).findViewById(R.id.mLlMyselfItem);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(settings).getNextStartedActivity();
    }
}
