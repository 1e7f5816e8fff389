/*
 * Calls the dialog helpers on a plain base activity and checks what each one shows and which
 * listener callbacks fire. Each result is read from the latest dialog that Robolectric recorded.
 * Callbacks from every listener append to one list, so a single assertion covers their order
 * across dialogs. The tip check moves the looper clock past the tip's delayed dismissal.
 */
package com.jalvivel.club.ui.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.core.update.UpdateBean;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.view.OnDoubleClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** uihome-17: the dialog toolkit's rules, as the update, rebate, feedback and permission callers meet them. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    /**
     * Reads the text of the TextView with the given id in a dialog; the cast fails if that view is
     * not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void dialogsFollowTheirInputsAndAnswerTheirListeners() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Collects callbacks from both listeners, in call order.
        List<String> heard = new ArrayList<>();

        // An update without a link shows nothing; a forced one has no cancel button.
        UpdateBean update = new UpdateBean();
        // A bean with no update link returns false and records no dialog at all.
        assertFalse(DialogUtils.showUpdateDialog(activity, update, null));
        assertNull(ShadowDialog.getLatestDialog());
        update.updateLink = "https://app.example/club.apk";
        update.isForceUpdate = true;
        assertTrue(DialogUtils.showUpdateDialog(activity, update, null));
        // A forced update hides the cancel button, so the user can only go ahead.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv).getVisibility());

        // The rebate's channel is 1-based, "0" names none; an empty button text takes the default.
        AppDoubleDialog.OnBtnClickListener rebate = new AppDoubleDialog.OnBtnClickListener() {
            @Override
            public void onAgree() {
                heard.add("agree");
            }

            @Override
            public void onDisAgree() {
                heard.add("disagree");
            }
        };
        // Empty button text with channel "2": the content names the second channel, and confirm
        // falls back to the go-see string.
        DialogUtils.showNoPreferentialProductDialog(activity, "", "2", rebate);
        Dialog noRebate = ShadowDialog.getLatestDialog();
        assertEquals("No preferential product is available on JD now", text(noRebate, R.id.content_tv));
        assertEquals(activity.getString(R.string.str_goto_see), text(noRebate, R.id.confirm_tv));
        // Confirm fires onAgree, which is the only "agree" in the list, and dismisses the dialog.
        noRebate.findViewById(R.id.confirm_tv).performClick();
        assertFalse(noRebate.isShowing());
        // Channel "0" names no channel, so the generic description is shown even though button
        // text is given.
        DialogUtils.showNoPreferentialProductDialog(activity, "Look", "0", rebate);
        assertEquals(activity.getString(R.string.no_preferential_product_des), text(ShadowDialog.getLatestDialog(), R.id.content_tv));
        // The no-product dialog also hides cancel; nothing is clicked, so it adds no callback.
        DialogUtils.showNoProductDialog(activity, rebate);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv).getVisibility());

        // A permission prompt closed with back reaches the listener's cancel.
        DialogUtils.showPermissionDialog(activity, "Camera", "Allow the camera", new OnDoubleClickListener() {
            @Override
            public void onConfirm() {
                heard.add("settings");
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        });
        // cancel() acts like pressing back; idling lets the cancel listener run.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one agree, from the first rebate dialog, then cancel from the permission prompt;
        // the second rebate and no-product dialogs added nothing.
        assertEquals("[agree, cancel]", heard.toString());

        // A tip closes itself after 2 s.
        DialogUtils.showTips(activity, "Thanks", 0);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("Thanks", text(tip, R.id.tvTips));
        // 2100 ms is just past the 2 s auto close, so the tip must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(tip.isShowing());
    }
}
