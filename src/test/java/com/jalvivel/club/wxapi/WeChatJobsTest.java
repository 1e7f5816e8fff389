/*
 * Tests two WeChat actions without WeChat installed on the Robolectric device. The login callback
 * must fire exactly once with errCode -1, and no looper idling is needed. For the follow action,
 * an app config with an about_us "subscribe" entry is parsed first, then the about screen is
 * built. Its helpers must put the configured official account ID on the clipboard and start
 * WeChat's launcher screen.
 */
package com.jalvivel.club.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.jalvivel.club.core.pay.other.WXAuthCallback;
import com.jalvivel.club.core.pay.other.WXAuthItem;
import com.jalvivel.club.core.pay.other.WXAuthManager;
import com.jalvivel.club.d.appconfig.AppConfigResult;
import com.jalvivel.club.ui.aboutus.AboutUsActivity;
import com.zaltavel.component.approuter.AppRouterManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A WeChat login on a device without WeChat answers once that it is missing; the
 * about screen's follow button copies the configured official account and opens WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatJobsTest {

    /**
     * Config parsing may touch the router, so router entries are cleared after each test.
     */
    @After
    public void clear() {
        AppRouterManager.deleteAll();
    }

    @Test
    public void loginWithoutWeChatAnswersOnce() {
        final List<WXAuthItem> items = new ArrayList<>();
        // The callback fires before login returns, as the assertions follow at once with no looper
        // idling.
        new WXAuthManager().login(RuntimeEnvironment.getApplication(), "snsapi_userinfo", "state", new WXAuthCallback() {
            @Override
            public void onAuthResult(WXAuthItem item) {
                items.add(item);
            }
        });
        assertEquals(1, items.size());
        // -1 is the error code for the missing app; there is exactly one callback, never a second.
        assertEquals(-1, items.get(0).errCode);
    }

    @Test
    public void followCopiesTheOfficialAccountAndOpensWeChat() throws Exception {
        AppConfigResult result = new AppConfigResult();
        // Set before parseData, so the parsed config is treated as coming from the cache.
        result.isUseCache = true;
        // The about_us arguments are JSON inside a string, escaped twice: once for the outer JSON
        // and once for the Java literal.
        result.parseData(new JSONObject("{\"result\":0,\"res_info\":\"\",\"result_rows\":{\"type\":1,\"new_app_config\":"
                + "{\"routing_data\":[],\"tab_info\":[],\"static_data\":[{\"key\":\"about_us\",\"arguments\":"
                + "\"{\\\"config\\\":[{\\\"key\\\":\\\"subscribe\\\",\\\"title\\\":\\\"Follow\\\",\\\"wxOfficialId\\\":\\\"club_official\\\"}]}\"}]}}}"));
        // The screen is built after parsing so it reads the subscribe entry with wxOfficialId
        // "club_official".
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

        // Copying comes before opening, so the clipboard holds the ID when WeChat opens.
        WxAppUtil.copyAppNameToClipboard(activity);
        WxAppUtil.openWeChat(activity);

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("club_official", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent weChat = shadowOf(activity).getNextStartedActivity();
        // No WeChat is installed, so the shadow only records the intent, addressed to WeChat's
        // launcher class.
        assertEquals("com.tencent.mm.ui.LauncherUI", weChat.getComponent().getClassName());
    }
}
