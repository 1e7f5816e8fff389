/*
 * Parses an app-config answer whose about_us static entry holds, inside a JSON string, two rows:
 * one with a url and one with a wxOfficialId. It then builds AboutUsActivity and checks the rows
 * it inflates, what a click on each row does, and how timed taps on the logo flip the static
 * WebViewConfig.DEBUG. At the end the test resets DEBUG and AppRouterManager's entries, because
 * that state is shared with other tests.
 */
package com.jalvivel.club.ui.aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.d.appconfig.AppConfigResult;
import com.jalvivel.club.wxapi.WxAppUtil;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.webview.WebViewConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;



/** uihome-12: the about page lists the rows of the app config's about_us entry; three quick logo taps turn on the debug mode. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void rowsFromTheConfigOpenTheirPageOrTheFollowDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app config's answer, as the start's config request binds it into the router.
        AppConfigResult config = new AppConfigResult();
        config.isUseCache = true;
        // arguments is itself JSON carried as a string, hence the escaped quotes inside the outer
        // JSON text.
        assertTrue(config.parseData(new JSONObject("{\"result\":0,\"res_info\":\"\",\"result_rows\":{\"type\":1,"
                + "\"new_app_config\":{\"routing_data\":[],\"tab_info\":[],\"static_data\":[{\"key\":\"about_us\","
                + "\"arguments\":\"{\\\"config\\\":[{\\\"title\\\":\\\"Terms of service\\\",\\\"key\\\":\\\"terms\\\","
                + "\\\"url\\\":\\\"https://m.shop.example/terms/index.html\\\"},{\\\"title\\\":\\\"Follow us on WeChat\\\","
                + "\\\"key\\\":\\\"subscribe\\\",\\\"wxOfficialId\\\":\\\"club_service\\\"}]}\"}]}}}")));

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, new Intent(app, AboutUsActivity.class)).setup().get();
        LinearLayout rows = about.findViewById(R.id.mLlAboutUsList);
        // One row is built per config entry, in the config's order.
        assertEquals(2, rows.getChildCount());
        assertEquals("Follow us on WeChat", ((TextView) rows.getChildAt(1).findViewById(R.id.mTvAboutMeIntroduce)).getText().toString());
        // Building the page stores the follow row's wxOfficialId in WxAppUtil.appName.
        assertEquals("club_service", WxAppUtil.appName);

        rows.getChildAt(0).findViewById(R.id.mLlAboutUsItem).performClick();
        // A row with a url starts a screen that carries it as the url extra.
        assertEquals("https://m.shop.example/terms/index.html", shadowOf(about).getNextStartedActivity().getStringExtra("url"));
        rows.getChildAt(1).findViewById(R.id.mLlAboutUsItem).performClick();
        // A row with a wxOfficialId and no url shows a dialog and starts no screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(about).getNextStartedActivity());

        // DEBUG is static, so it is forced off before the taps count.
        WebViewConfig.DEBUG = false;
        // The device has been up for a while (the taps are timed against the uptime clock).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        about.findViewById(R.id.about_logo_iv).performClick();
        about.findViewById(R.id.about_logo_iv).performClick();
        assertFalse(WebViewConfig.DEBUG);
        // Moves 1200 ms past the first two taps, over the one-second window, so they no longer
        // count and the next taps start a new run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1200));
        about.findViewById(R.id.about_logo_iv).performClick();
        about.findViewById(R.id.about_logo_iv).performClick();
        // Slow taps don't count; three within a second do.
        assertFalse(WebViewConfig.DEBUG);
        about.findViewById(R.id.about_logo_iv).performClick();
        // The third tap of the new run, with no clock advance since its two predecessors, falls
        // within one second of them and turns DEBUG on.
        assertTrue(WebViewConfig.DEBUG);
        // Resets the shared static state here; a failed assertion above skips these lines.
        WebViewConfig.DEBUG = false;
        AppRouterManager.deleteAll();
    }
}
