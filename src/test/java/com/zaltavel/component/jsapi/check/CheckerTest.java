/*
 * Runs JsApiCore.checkWeexJsList on BaseWxEventList from a live activity, then sleeps and idles
 * the main looper until an AlertDialog appears. The dialog's list items are the reported entries,
 * each formatted as a number, a dot and a method name. The test expects setReturnClickListener
 * among them and getNetInfo and chooseContacts absent. It also expects check mode to be off again
 * once the dialog is up.
 */
package com.zaltavel.component.jsapi.check;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListAdapter;

import com.zaltavel.component.jsapi.JsApiCore;
import com.zaltavel.component.jsapi.weex.BaseWxEventList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The completeness check calls every Weex bridge method in check mode and lists the ids never reported. */
@RunWith(RobolectricTestRunner.class)
public class CheckerTest {

    @Test
    public void missingWeexMethodsAreListedAndCheckModeEnds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsApiCore.checkWeexJsList(activity, BaseWxEventList.class);
        AlertDialog dialog = null;
        // Up to 100 rounds of 50 ms, about 5 s. The sleep gives work on other threads time, and
        // idling runs whatever it posted to the main looper.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        List<String> missing = new ArrayList<>();
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            missing.add(items.getItem(i).toString());
        }
        // The message argument prints the whole list when an assertion fails.
        assertTrue(missing.toString(), missing.contains("28. setReturnClickListener"));
        assertFalse(missing.toString(), missing.contains("4. getNetInfo"));
        assertFalse(missing.toString(), missing.contains("33. chooseContacts"));
        // Check mode is back off by the end of the run, so later bridge calls act normally.
        assertFalse(JsApiCore.getInstance().isCheckMethodCompleteMode());
    }
}
