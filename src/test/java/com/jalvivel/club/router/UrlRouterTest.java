/*
 * Binds two native routes into the router through AppConfigResult.parseData, then opens URLs with
 * UrlRouter.openUrl and reads each started intent from the application's shadow. The routes live
 * in AppRouterManager's shared state, so clear() wipes them after each test and later tests never
 * see them.
 */
package com.jalvivel.club.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jalvivel.club.d.appconfig.AppConfigResult;
import com.jalvivel.club.ui.aboutus.AboutUsActivity;
import com.jalvivel.club.ui.setting.SettingActivity;
import com.zaltavel.component.approuter.AppRouterManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app config's routes bound to the router; a URL opened through
 * UrlRouter starts the native screen of its key with the URL and key, a qq.com page goes to an
 * outside viewer, and a URL that no route takes opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    @After
    public void clear() {
        AppRouterManager.deleteAll();
    }

    private static String route(String key) {
        return "{\"key\":\"" + key + "\",\"meta\":{\"regExpUrl\":\"https://m.shop.example/" + key
                + "\",\"regExp\":\"^https://m.shop.example/" + key + "$\",\"pageType\":\"native\"}}";
    }

    @Test
    public void urlsOpenTheScreenOfTheirRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfigResult result = new AppConfigResult();
        result.isUseCache = true;
        // parseData must return true, so an answer that fails to parse fails the test here rather
        // than at the first openUrl.
        assertTrue(result.parseData(new JSONObject("{\"result\":0,\"res_info\":\"\",\"result_rows\":{\"type\":1,"
                + "\"new_app_config\":{\"routing_data\":[" + route("setting") + "," + route("about_leka") + "],"
                + "\"tab_info\":[],\"static_data\":[]}}}")));

        UrlRouter.openUrl(app, " https://m.shop.example/set\ntin\tg ", -1, null);
        Intent setting = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals("setting", setting.getStringExtra("key"));
        assertEquals("https://m.shop.example/setting", setting.getStringExtra("CURRENT_URL"));

        UrlRouter.openUrl(app, "https://m.shop.example/about_leka", -1, null);
        // about_leka has to match its own route; a match against the setting pattern would start
        // SettingActivity instead.
        assertEquals(AboutUsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // No route matches this host, so the router hands the raw URL to an ACTION_VIEW intent.
        UrlRouter.openUrl(app, "https://im.qq.com/page", -1, null);
        Intent outside = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://im.qq.com/page", outside.getDataString());

        // A URL that is only whitespace must start nothing, and getNextStartedActivity returns
        // null when nothing was started.
        UrlRouter.openUrl(app, "\n", -1, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
