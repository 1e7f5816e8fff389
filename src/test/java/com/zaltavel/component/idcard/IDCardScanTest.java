/*
 * Resolves IIDCardIdentify through ARouter and asks it to scan for a page. The page's shadow
 * records the started intent, which must target LxIDCardDetectActivity or a subclass, with request
 * code 11, the order id and the NEED_JS_IMG flag. The same intent then launches that screen. The
 * main looper is idled until the screen sets result code 90110004 or 10 s pass.
 */
package com.zaltavel.component.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.megvii.idcard.demo.activity.LxIDCardDetectActivity;
import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.baseinterface.idcardidentify.IIDCardIdentify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** A page starts the ID-card scan through IIDCardIdentify; the scan ends at the licence refusal. */
@RunWith(RobolectricTestRunner.class)
public class IDCardScanTest {

    @Test
    public void pageScanOpensTheScreenWhichEndsAtTheLicenceRefusal() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.setupActivity(Activity.class);
        ARouter.getInstance().navigation(IIDCardIdentify.class).goScanIDCard(page, "order-1", true, 11);

        // The request code 11 passed to goScanIDCard comes back here as given.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(11, started.requestCode);
        Intent intent = started.intent;
        // isAssignableFrom also accepts a subclass, so the provider may start a derived screen.
        assertTrue(LxIDCardDetectActivity.class.isAssignableFrom(Class.forName(intent.getComponent().getClassName())));
        assertEquals("order-1", intent.getStringExtra(IDCardOCRConst.PARAMS.ORDER_ID));
        assertTrue(intent.getBooleanExtra(IDCardOCRConst.PARAMS.NEED_JS_IMG, false));

        // Built from the recorded intent so the screen gets the same extras the provider set.
        ActivityController<LxIDCardDetectActivity> controller =
                Robolectric.buildActivity(LxIDCardDetectActivity.class, intent).setup();
        long deadline = System.currentTimeMillis() + 10000;
        // Each round advances the looper clock by 100 ms and sleeps 20 ms, so both delayed
        // main-thread tasks and work on other threads can move on. The loop ends on the awaited
        // code or at the deadline.
        while (shadowOf(controller.get()).getResultCode() != 90110004 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checked again after the loop, so a timeout fails here with the last code the screen set.
        assertEquals(90110004, shadowOf(controller.get()).getResultCode());
    }
}
