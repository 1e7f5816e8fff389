/*
 * Reads the views attached to the application's WindowManager through its Robolectric shadow, and
 * compares the list before and after show. With debug off, show adds no window. With debug on and
 * overlay drawing allowed, it adds a window holding the title and content, and a click on mTvClick
 * removes it. Debug mode is a static flag, set back to false at the end so later tests start with
 * it off.
 */
package com.zaltavel.component.debugdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The debug window shows its message only in debug mode, and closes on its button. */
@RunWith(RobolectricTestRunner.class)
public class DebugDialogTest {

    /**
     * Returns the shadow's list of views added to the window manager, so a shown window appears as
     * a new entry.
     */
    private static List<View> windows(Application app) {
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews();
    }

    @Test
    public void showsMessageOnlyInDebugMode() {
        Application app = RuntimeEnvironment.getApplication();
        DebugDialog.getInstance().init(app);
        DebugDialog.setIsDebug(false);
        // Baseline count, since windows from earlier work may already be attached.
        int before = windows(app).size();

        DebugDialog.getInstance().show("hidden", "not shown");
        // Idles the main looper so any posted show work has run before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, windows(app).size());

        DebugDialog.setIsDebug(true);
        // Overlay drawing is allowed in the shadow settings before the second show, which is
        // expected to add a window.
        ShadowSettings.setCanDrawOverlays(true);
        DebugDialog.getInstance().show("Title", "Content");
        shadowOf(Looper.getMainLooper()).idle();
        // The newest window is the last entry in the list.
        View window = windows(app).get(windows(app).size() - 1);
        assertEquals("Title", ((TextView) window.findViewById(R.id.mTvTitle)).getText().toString());
        assertEquals("Content", ((TextView) window.findViewById(R.id.mTvContent)).getText().toString());

        window.findViewById(R.id.mTvClick).performClick();
        // The click removes the window right away, without idling the looper.
        assertTrue(!windows(app).contains(window));
        DebugDialog.setIsDebug(false);
    }
}
