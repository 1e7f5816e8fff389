/*
 * Checks that scrolling the page inside the Weex web component is reported once to the component,
 * which logs the offsets under the "WeexWebView" tag.
 */
package com.jalvivel.club.weex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalvivel.club.web.view.FQLSDKWebView;
import com.jalvivel.club.web.view.MyScrollWebView;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The Weex web component's page reports its scrolling to the component. */
@RunWith(RobolectricTestRunner.class)
public class WeexWebViewScrollTest {

    @Test
    public void aScrollOfThePageReachesTheComponent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(activity);
        // Built through the instance's registry, so this also checks that "WeexWebView" is
        // registered and that its host view is an FQLSDKWebView.
        FQLSDKWebView host = (FQLSDKWebView) instance.createComponent(
                new BasicComponentData("web", "WeexWebView", "_root")).getHostView();
        MyScrollWebView page = (MyScrollWebView) host.getWebView();

        // From the start at 0,0 this gives dx 0 and dy 120; startsWith leaves room for more text
        // after the offsets.
        page.scrollTo(0, 120);
        // Exactly one log entry, so one scroll must not be reported twice.
        assertEquals(1, ShadowLog.getLogsForTag("WeexWebView").size());
        assertTrue(ShadowLog.getLogsForTag("WeexWebView").get(0).msg.startsWith("dx=0;dy=120"));
    }
}
