/*
 * Drives the H5 screen's JavaScript bridge the way a loaded page would. Each test calls the
 * FQLSDKWebViewEvent object that is registered on the WebView under the name the page uses. It
 * then lets the main looper run so the bridge's posted UI work lands, and reads the activity's
 * views or the WebView shadow. The fixture comes from WebBridgeTest.systemWebView, whose context
 * is the WebViewActivity itself, so bridge calls and view lookups act on the same screen. Calls
 * that end in JavaScript are checked through the last script the shadow evaluated or loaded.
 */
package com.jalvivel.club.web.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvivel.club.R;
import com.jalvivel.club.web.jsbridge.FQLSDKWebViewEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A page sets the H5 screen's title bar, its back handling, loading views and toasts. */
@RunWith(RobolectricTestRunner.class)
public class WebTitleBridgeTest {

    /**
     * The page, its hosting screen and the bridge object it talks to; openPage sets all three
     * again before every test, so no title state carries over between tests.
     */
    private WebView page;
    private WebViewActivity activity;
    private FQLSDKWebViewEvent bridge;

    @Before
    public void openPage() {
        page = WebBridgeTest.systemWebView("https://m.shop.example/home");
        activity = (WebViewActivity) page.getContext();
        // The bridge is taken back from the shadow under the FQL_JSBridge name, so the tests call
        // the same object that page script would call.
        bridge = (FQLSDKWebViewEvent) shadowOf(page).getJavascriptInterface("FQL_JSBridge");
    }

    /**
     * Bridge methods hand their view work to the main thread; running the paused main looper for a
     * second lets those posts and short delays finish before an assertion reads the views.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Title text, image, colours, visibility, right buttons and back button. */
    @Test
    public void thePageSetsTheTitleBar() {
        TextView title = activity.findViewById(R.id.mTvTitle);
        bridge.setTitle("{\"type\":1,\"title\":\"Orders\"}");
        idle();
        assertEquals("Orders", title.getText().toString());
        // Type 2 treats the title as an image address: the text view is hidden and the image view
        // shows in its place.
        bridge.setTitle("{\"type\":2,\"title\":\"https://m.shop.example/logo.png\"}");
        idle();
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mIvTitle).getVisibility());

        // A light background without its # gets the dark title text.
        bridge.setTitleBg("{\"title_bg_color\":\"FFFFFF\"}");
        idle();
        assertEquals(0xFF17161C, title.getCurrentTextColor());
        bridge.hideTitle();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.mRlBaseTitle).getVisibility());
        bridge.showTitle();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mRlBaseTitle).getVisibility());

        // A right button of type text shows content as its label and keeps callBackName; clicking
        // it evaluates that name as a call with no arguments, here onShare().
        bridge.setTitleRightIcon("{\"visible\":1,\"type\":\"text\",\"content\":\"Share\",\"callBackName\":\"onShare\"}");
        idle();
        TextView right = activity.findViewById(R.id.mBtTitleRightIcon);
        assertEquals("Share", right.getText().toString());
        right.performClick();
        idle();
        assertEquals("onShare()", shadowOf(page).getLastEvaluatedJavascript());
        // The multi-icon call takes loosely written JSON with unquoted keys and single quotes.
        // Showing icons hides the text button, and the second icon belongs to the Add image view,
        // so clicking that view runs onAdd().
        bridge.setMultiRightIcon("{visible:1,icons:[{content:'https://m.shop.example/a.png',callBackName:'onMore'},"
                + "{content:'https://m.shop.example/b.png',callBackName:'onAdd'}]}");
        idle();
        assertEquals(View.GONE, right.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mIvTitleRightIcon).getVisibility());
        activity.findViewById(R.id.mIvTitleRightIconAdd).performClick();
        idle();
        assertEquals("onAdd()", shadowOf(page).getLastEvaluatedJavascript());

        // visible arrives as the string '0' rather than a number, and it still hides the back
        // arrow.
        bridge.setLeftButtonVisible("{visible:'0'}");
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.mIvTitleBack).getVisibility());
    }

    /** Back goes to the page's listener; loading and progress hide; a long toast. */
    @Test
    public void backGoesToThePageAndLoadingHides() {
        bridge.setReturnClickListener("{\"listenerFlag\":1,\"callBackName\":\"onBack\"}");
        // With listenerFlag 1 the back key is consumed (onKeyDown returns true), and the page's
        // callback is loaded as a javascript: URL rather than evaluated.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        assertEquals("javascript:onBack()", shadowOf(page).getLastLoadedUrl());
        // The title bar's back arrow takes the same route to the page, so the screen stays open.
        activity.findViewById(R.id.mIvTitleBack).performClick();
        assertFalse(activity.isFinishing());

        // Loading is shown directly on the activity's helper so that hideLoading has something to
        // hide.
        activity.mLoadingHelper.showLoading();
        bridge.hideLoading();
        idle();
        assertFalse(activity.mLoadingHelper.isLoading());
        activity.showProgress();
        idle();
        assertTrue(activity.isProgressShowing());
        bridge.hideProgress();
        idle();
        assertFalse(activity.isProgressShowing());

        // A duration of 2.5 seconds gives a long toast; the message is read from the toast's own
        // TextView.
        bridge.toast("{\"message\":\"Saved\",\"duration\":2.5}");
        idle();
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals("Saved", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
