package com.jalvivel.club.feature.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.ui.setting.SettingActivity;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.webview.WebViewConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The settings title tapped four times quickly asks to turn debug mode on, and the
 * confirmation turns it on; fewer taps, or taps spread out, ask nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugModeTest {

    @After
    public void clear() {
        DebugHelper.tapCount = 0;
        DebugHelper.showEnableDebugConfirm(null, false);
        DebugHelper.setDebugEnabled(false);
    }

    @Test
    public void fourQuickTitleTapsTurnDebugModeOnAfterConfirmation() {
        DebugHelper.tapCount = 0;
        ShadowDialog.reset();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View title = activity.findViewById(R.id.mTvTitle);

        for (int i = 0; i < 3; i++) {
            title.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        title.performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());

        for (int i = 0; i < 3; i++) {
            title.performClick();
        }
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertFalse(WebViewConfig.DEBUG);
        assertFalse(DebugDialog.isDebug());
        confirm.findViewById(R.id.mTvPositive).performClick();
        assertTrue(DebugDialog.isDebug());
        assertTrue(WebViewConfig.DEBUG);

        title.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您已经打开了webview debug模式", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
