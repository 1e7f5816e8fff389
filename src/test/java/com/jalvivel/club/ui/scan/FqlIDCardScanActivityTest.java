/*
 * Registers FqlIDCardScanActivity as the OCR manager's scan screen, starts a scan by order id from
 * a bare activity and checks that the started intent targets that screen. The screen is then built
 * from the intent and run until it sets result code 90110004, and the latest dialog must be a
 * CustomLKAlertDialog. The after method sets LxIDCardDetectActivity back on the manager, which is
 * set through a static call, so later tests do not inherit this registration.
 */
package com.jalvivel.club.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalvivel.club.common.view.CustomLKAlertDialog;
import com.megvii.idcard.demo.activity.LxIDCardDetectActivity;
import com.zaltavel.component.idcard.IDCardOCRManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** UIMORE-9: the app's scan screen, registered with the OCR manager, answers the licence refusal with its own dialog. */
@RunWith(RobolectricTestRunner.class)
public class FqlIDCardScanActivityTest {

    @After
    public void restoreScreen() {
        IDCardOCRManager.setClass(LxIDCardDetectActivity.class);
    }

    @Test
    public void registeredScreenShowsItsOwnLicenceDialog() throws Exception {
        IDCardOCRManager.setClass(FqlIDCardScanActivity.class);
        Activity page = Robolectric.setupActivity(Activity.class);
        // The intent is taken from the page's queue rather than launched, so the test builds the
        // scan screen from it itself.
        IDCardOCRManager.startByOrderId(page, false, "order-2", "", 12);
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(FqlIDCardScanActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<FqlIDCardScanActivity> controller =
                Robolectric.buildActivity(FqlIDCardScanActivity.class, intent).setup();
        // Polls for up to ten seconds of wall time, advancing the looper 100 ms per round, until
        // the screen sets the result code; the assertion after the loop fails the test on timeout.
        long deadline = System.currentTimeMillis() + 10000;
        while (shadowOf(controller.get()).getResultCode() != 90110004 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(90110004, shadowOf(controller.get()).getResultCode());
        // The dialog shown with that result is the app's own alert dialog class.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomLKAlertDialog);
    }
}
