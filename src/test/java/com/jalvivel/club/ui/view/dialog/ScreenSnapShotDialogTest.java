/*
 * Shows the screenshot sheet over a base activity and checks its three ways out: sharing, a swipe
 * up and the automatic close. A small PNG is written to the cache directory so the sheet has a
 * real file to load. The APM log flag is global, so it is saved and put back in a finally block
 * for later tests.
 */
package com.jalvivel.club.ui.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.ui.base.BaseActivity;
import com.zaltavel.component.apm.APM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** uihome-16: the sheet that a fresh screenshot opens over the top screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreenSnapShotDialogTest {

    /** A screenshot as the phone saves it. */
    public static String screenshot(BaseActivity activity) throws Exception {
        // 36 by 64 px ARGB bitmap; PNG is lossless, so the quality argument of 100 has no effect.
        File file = new File(activity.getCacheDir(), "Screenshot_20261214.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void theSheetSharesTheShotToWeChatAndClosesOnASwipeOrByItself() throws Exception {
        BaseActivity top = Robolectric.buildActivity(BaseActivity.class).setup().get();
        String path = screenshot(top);
        // Saved so that the finally block can restore the shared config even when an assertion
        // fails.
        boolean logging = APM.getAPMConfig().log.enable;
        APM.getAPMConfig().log.enable = false;
        try {
            // As ShowSnapShotRunnable opens it; with APM logging off there is no feedback entry.
            ScreenSnapShotDialog sheet = new ScreenSnapShotDialog(top, path);
            sheet.show();
            // With logging off the feedback entry is hidden.
            assertEquals(View.GONE, sheet.findViewById(R.id.tvFeedBackProblem).getVisibility());
            sheet.findViewById(R.id.share_tv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Sharing dismisses the sheet itself before the share dialog appears.
            assertFalse(sheet.isShowing());
            // The share sheet offers WeChat friends and Moments.
            ViewGroup targets = ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_item_root);
            // Two share targets, and the second one's name is checked.
            assertEquals(2, targets.getChildCount());
            assertEquals("朋友圈", ((TextView) targets.getChildAt(1).findViewById(R.id.tv_share_name)).getText().toString());
        } finally {
            APM.getAPMConfig().log.enable = logging;
        }

        ScreenSnapShotDialog swiped = new ScreenSnapShotDialog(top, path);
        swiped.show();
        // Runs what show posted before any touches arrive.
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // Within the sheet: a swipe up of 5 px keeps it, one of 20 px closes it.
        swiped.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 60, 0));
        swiped.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 55, 0));
        assertTrue(swiped.isShowing());
        swiped.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 60, 0));
        swiped.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 40, 0));
        assertFalse(swiped.isShowing());

        ScreenSnapShotDialog left = new ScreenSnapShotDialog(top, path);
        left.show();
        // After 4900 ms the sheet still shows; another 200 ms brings the total to 5100 ms and it
        // closes, so the auto close comes between those times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(left.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(left.isShowing());
    }
}
