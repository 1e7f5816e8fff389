/*
 * Drives the start activity from a first-start state through the privacy consent dialog and then
 * the guide dialog. Before each test the consent flag and guide version are reset in shared
 * preferences, so the gate always shows. Every launch first resolves its intent through the
 * package manager, which proves the manifest's filters route it to the start activity. Clicks are
 * followed by idling the main looper, so posted work runs before the started intents and stored
 * flags are checked.
 */
package com.jalvivel.club.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.SharedPrefsHelper;
import com.jalvivel.club.ui.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's privacy and guide gate, reached through the manifest's intent filters. */
@RunWith(RobolectricTestRunner.class)
public class StartGateTest {

    /**
     * The test application, used for the preferences and for package lookups.
     */
    private Application app;

    @Before
    public void firstStart() {
        app = RuntimeEnvironment.getApplication();
        // With consent false and guide version 0, the privacy dialog appears first and the guide
        // follows it.
        SharedPrefsHelper.getInstance(app).putBoolean("agree_privacy", false);
        SharedPrefsHelper.getInstance(app).putInt("guide_version", 0);
    }

    private Activity launch(Intent intent) {
        // Clearing the component makes resolution go through the intent filters instead of an
        // explicit target, and the package keeps it inside this app.
        intent.setComponent(null);
        intent.setPackage(app.getPackageName());
        // The manifest's filters pick the activity.
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(StartActivity.class.getName(), name);
        // Besides create, start and resume, a window focus change is delivered. After it the tests
        // expect the privacy dialog to be the latest dialog.
        return Robolectric.buildActivity(StartActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    @Test
    public void aLinkOpensHomeWithItsPageAfterConsentAndGuide() {
        // The url parameter is percent-encoded, and home must receive it decoded, as the assertion
        // below shows.
        Activity start = launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("leka://app/webview?from=push&url=https%3A%2F%2Fm.shop.example%2Fgoods%2Findex.html%3Fid%3D7")));
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog guide = ShadowDialog.getLatestDialog();
        ViewPager pages = guide.findViewById(R.id.guide_vp);
        // Jumping to the last page without a smooth scroll is what reveals the button row holding
        // the login button.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_contain_lly).getVisibility());
        guide.findViewById(R.id.goto_login_tv).performClick();
        // Runs what the click posted, so that home has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("https://m.shop.example/goods/index.html?id=7", home.getStringExtra("external_url"));
        // A guide finished this way also hands home a membership page URL, which a skip does not.
        assertTrue(home.getStringExtra("home_open_vip_url").contains("open_card"));
        assertTrue(start.isFinishing());
        assertTrue(SharedPrefsHelper.getInstance(app).getBoolean("agree_privacy"));
        // Both flags are written on completion, which records the gate as passed.
        assertEquals(3, SharedPrefsHelper.getInstance(app).getInt("guide_version"));
    }

    @Test
    public void refusedTermsKeepTheDialogAndOpenNothing() {
        // The launcher intent must reach the same activity through its main filter.
        Activity start = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.disagree_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(privacy.isShowing());
        // Refusing keeps the dialog, shows the second-thought panel, disables agree, starts
        // nothing and leaves consent false.
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.tips_again_rly).getVisibility());
        assertFalse(privacy.findViewById(R.id.agree_btn).isEnabled());
        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(SharedPrefsHelper.getInstance(app).getBoolean("agree_privacy"));
    }
}
