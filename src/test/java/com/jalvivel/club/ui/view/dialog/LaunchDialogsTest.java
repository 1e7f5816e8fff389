/*
 * Checks the first-start privacy dialog's links and buttons, then the guide dialog's page dots and
 * skip button. The start activity is launched with consent and guide version reset, so the privacy
 * dialog opens. Its links are ClickableSpans inside text views and are tapped by calling onClick
 * directly. The pages they open are read from the application's started intents, and agreeing
 * opens the guide, whose dot row follows the ViewPager's page.
 */
package com.jalvivel.club.ui.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.SharedPrefsHelper;
import com.jalvivel.club.ui.home.HomeActivity;
import com.jalvivel.club.ui.start.StartActivity;
import com.jalvivel.club.web.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** uihome-18: the privacy and guide dialogs of a first start. */
@RunWith(RobolectricTestRunner.class)
public class LaunchDialogsTest {

    /** Taps the index-th link of a text. */
    private static void tapLink(Dialog dialog, int textId, int index) {
        // Fails with a cast or index error if the text is not Spanned or holds fewer than index +
        // 1 clickable spans.
        TextView text = dialog.findViewById(textId);
        CharSequence content = text.getText();
        ((Spanned) content).getSpans(0, content.length(), ClickableSpan.class)[index].onClick(text);
    }

    @Test
    public void privacyLinksOpenTheirPagesAndTheGuideSkipsToHome() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsHelper.getInstance(app).putBoolean("agree_privacy", false);
        SharedPrefsHelper.getInstance(app).putInt("guide_version", 0);
        Activity start = Robolectric.buildActivity(StartActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().windowFocusChanged(true).get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        tapLink(privacy, R.id.first_item_tv, 0);
        // Link pages are read from the application's shadow, not the activity's.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.app.example/protocol/protect.html", page.getStringExtra("url"));
        tapLink(privacy, R.id.forth_item_tv, 0);
        // The fourth item's link starts a tel: intent, checked by its data string.
        assertEquals("tel:4000000000", shadowOf(app).getNextStartedActivity().getDataString());
        // Refused: the second thought's first title is the service agreement; thinking again gives the buttons back.
        privacy.findViewById(R.id.disagree_btn).performClick();
        // After a refusal the content text carries links, and its first link opens the
        // announcement page.
        tapLink(privacy, R.id.content_tv, 0);
        assertEquals("https://m.app.example/about/announce.html", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        privacy.findViewById(R.id.think_again_tv).performClick();
        // Thinking again hides the second-thought panel and enables agree again, so the agreement
        // can still go ahead.
        assertEquals(View.GONE, privacy.findViewById(R.id.tips_again_rly).getVisibility());
        assertTrue(privacy.findViewById(R.id.agree_btn).isEnabled());

        privacy.findViewById(R.id.agree_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog guide = ShadowDialog.getLatestDialog();
        ViewPager pages = guide.findViewById(R.id.guide_vp);
        ViewGroup dots = guide.findViewById(R.id.nav_point_lly);
        // One dot per guide page.
        assertEquals(pages.getAdapter().getCount(), dots.getChildCount());
        // On page 0 the first dot is enabled and the button row is not shown yet.
        assertTrue(dots.getChildAt(0).isEnabled());
        assertTrue(guide.findViewById(R.id.btn_contain_lly).getVisibility() != View.VISIBLE);
        pages.setCurrentItem(1, false);
        // Moving to page 1 enables that page's dot and disables the first, so only the current
        // page's dot is enabled.
        assertTrue(dots.getChildAt(1).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());
        // Skipping still opens home, without the membership page.
        guide.findViewById(R.id.skip_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Unlike a finished guide, a skip gives home no membership URL extra.
        assertFalse(home.hasExtra("home_open_vip_url"));
    }
}
