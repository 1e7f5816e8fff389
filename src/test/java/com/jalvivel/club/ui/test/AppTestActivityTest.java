/*
 * Opens the developer test screen through its router key and checks its ten rows by tapping them.
 * Rows are reached through the RecyclerView's view holders, and these exist only after a measure
 * and a layout. So every tap is followed by idling the main looper and laying the list out again
 * before a row's subtitle is read. The https switch is static and the first tap changes it, so it
 * is restored after each test.
 */
package com.jalvivel.club.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.tools.HttpsSwitch;
import com.jalvivel.club.router.NativeRoutes;
import com.jalvivel.club.ui.scan.ScanActivity;
import com.jalvivel.club.web.view.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * UIMORE-14: the developer test screen opened by its router key; its rows toggle https and the
 * Doraemon kit, open the scanner once the camera is granted (a refusal offers the settings), open
 * the web login pages and try a payment, which the pay stand-in answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTestActivityTest {

    @After
    public void httpsBackOn() {
        // Row 0 turns https off; without this reset, later tests in the same process would run
        // with it disabled.
        HttpsSwitch.setHttpsEnabled(true);
    }

    @Test
    public void rowsToggleOpenAndPay() {
        // The key with an empty parameter builds the intent that opens this screen.
        Intent intent = NativeRoutes.open("leka_test", "");
        AppTestActivity screen = Robolectric.buildActivity(AppTestActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.mRvAppTest);
        // An unmeasured RecyclerView binds no holders, so findViewHolderForAdapterPosition would
        // return null.
        layOut(rows);
        assertEquals(10, rows.getAdapter().getItemCount());

        tap(rows, 0);
        assertEquals("已关闭", status(rows, 0));
        // The kit flag is read first because its starting value is not fixed; the tap must flip it
        // either way, and the label must follow.
        boolean doraemon = AppPreferences.getInstance().isDoraemonKitShown();
        tap(rows, 1);
        assertEquals(!doraemon, AppPreferences.getInstance().isDoraemonKitShown());
        assertEquals(doraemon ? "已关闭" : "已打开", status(rows, 1));

        // the scanner: refused, then granted
        tap(rows, 2);
        // The scanner row asks for camera and storage with request code 607, and the same code is
        // used to answer it below.
        assertEquals(607, shadowOf(screen).getLastRequestedPermission().requestCode);
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        // -1 is PERMISSION_DENIED for both permissions; the refusal must leave a dialog showing.
        screen.onRequestPermissionsResult(607, asked, new int[] {-1, -1});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 0 is PERMISSION_GRANTED; with the same code, the screen now starts the scanner for a
        // result.
        screen.onRequestPermissionsResult(607, asked, new int[] {0, 0});
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());

        tap(rows, 6);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.app.example/passport/index.html", web.getStringExtra("url"));

        // Row 9's subtitle is checked before it is tapped.
        assertEquals("不可用", status(rows, 9));
        tap(rows, 9);
        String toast = ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
        // The toast text must begin with "-104 " and mention unpaid; the text is also the failure
        // message.
        assertTrue(toast, toast.startsWith("-104 ") && toast.contains("unpaid"));
    }

    /**
     * Clicks the item layout inside the row and runs what the click posted. It then lays out
     * again, so the next lookup finds freshly bound holders.
     */
    private static void tap(RecyclerView rows, int position) {
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mLlMyselfItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layOut(rows);
    }

    /**
     * A height of 4000 px gives holders to all ten rows at once, including position 9.
     */
    private static void layOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
    }

    /**
     * Reads the subtitle, which is where a row shows its current state.
     */
    private static String status(RecyclerView rows, int position) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.mTvSettingSubTitle)).getText().toString();
    }
}
