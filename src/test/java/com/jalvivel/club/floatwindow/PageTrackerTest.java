/*
 * Drives the PageTracker singleton with cards parsed by Gson and reads what sits in the window
 * manager through its Robolectric shadow, keeping only FloatLayout views. dismiss runs first
 * because the instance is shared and may hold state from earlier use. The sequence is an empty
 * show, a real show, hide, restore, dismiss, then restore again, which must not bring the cards
 * back.
 */
package com.jalvivel.club.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.jalvivel.club.core.floating.view.FloatLayout;
import com.jalvivel.club.web.jsbean.FloatConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The page's clipboard cards float over the app above the bottom bar, higher for more
 * cards; a non-web page hides them, the app's return restores them, dismiss ends them.
 */
@RunWith(RobolectricTestRunner.class)
public class PageTrackerTest {

    /**
     * Counting only FloatLayout views keeps other windows in the window manager out of the sizes
     * checked.
     */
    private static List<View> floating(WindowManager windowManager) {
        List<View> views = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view instanceof FloatLayout) {
                views.add(view);
            }
        }
        return views;
    }

    @Test
    public void cardsFloatHideRestoreAndEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindowManager windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        PageTracker tracker = PageTracker.getInstance();
        tracker.dismiss();
        List<FloatConfigBean> cards = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            cards.add(new Gson().fromJson("{\"title\":\"Coupon " + i + "\",\"content\":\"code" + i + "\"}",
                    FloatConfigBean.class));
        }

        // An empty card list adds no window.
        tracker.show(activity.getApplicationContext(), Collections.<FloatConfigBean>emptyList());
        assertTrue(floating(windowManager).isEmpty());
        tracker.show(activity.getApplicationContext(), cards);
        List<View> shown = floating(windowManager);
        // Both cards share a single floating view.
        assertEquals(1, shown.size());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) shown.get(0).getLayoutParams();
        // The view goes into the application-overlay window layer rather than into the activity's
        // own window.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // y is the screen height less (114 + 28 per card + 12) dp: with 2 cards that is 182 dp,
        // about 364 px at density 2; the delta of 1 allows for rounding.
        assertEquals(metrics.heightPixels - Math.round((114 + 28 * 2 + 12) * metrics.density), params.y, 1);

        tracker.hide();
        assertTrue(floating(windowManager).isEmpty());
        tracker.restore();
        assertEquals(1, floating(windowManager).size());
        tracker.dismiss();
        // Unlike restore after hide, restore after dismiss adds nothing back.
        tracker.restore();
        assertTrue(floating(windowManager).isEmpty());
    }
}
