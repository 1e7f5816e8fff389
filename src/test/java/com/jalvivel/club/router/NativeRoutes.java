/*
 * Dispatches a router item holding only a key from a freshly set-up Robolectric activity, then
 * returns the intent that activity started for a result, so tests can check a native route's
 * target screen and extras.
 */
package com.jalvivel.club.router;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zaltavel.component.basebizinterface.approuter.RouterItem;

import org.robolectric.Robolectric;

/** For the app's tests: the screen that a native router key opens from a page, as the router opens it. */
public final class NativeRoutes {

    private NativeRoutes() {
    }

    /** The intent that the native item with this key starts from a page at pageUrl. */
    public static Intent open(String key, String pageUrl) {
        Activity page = Robolectric.setupActivity(Activity.class);
        RouterItem item = new RouterItem();
        item.mKey = key;
        // The test fails here, before any intent is read, if dispatch reports that no native
        // handler took the key.
        assertTrue(NativeRouter.dispatch(page, item, pageUrl, 5, null));
        return shadowOf(page).getNextStartedActivityForResult().intent;
    }
}
