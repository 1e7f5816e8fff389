/*
 * Starts the H5 screen from an Intent carrying its url and checks the back key. On the first page,
 * whose URL carries hide_back=1, back leaves the screen open. Once the screen has loaded URL_LOGIN
 * with a query appended, back finishes it.
 */
package com.jalvivel.club.web.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The H5 screen loads its page, and back on the login page closes it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void backOnTheLoadedLoginPageClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://m.shop.example/home?hide_back=1");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Setup leaves the first page's posted work queued; idling runs it before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());

        // The login address gets a query string appended here, and back still finishes the screen.
        activity.loadUrl(WebViewActivity.URL_LOGIN + "?from=h5");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing());
    }
}
