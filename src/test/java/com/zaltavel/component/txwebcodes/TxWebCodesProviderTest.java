package com.zaltavel.component.txwebcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.webcodes.WebCodeParams;
import com.zaltavel.component.webcodes.listener.ComponentResultListener;
import com.zaltavel.component.webcodes.provider.ITxProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import captcha.web.sdk.CaptchaSdk;

/** The Tencent captcha provider, found through the router, runs the popup and reports its result. */
@RunWith(RobolectricTestRunner.class)
public class TxWebCodesProviderTest {
    private final List<String> mResults = new ArrayList<>();

    private ActivityController<VerifyPopupActivity> start(String jsurl) {
        ARouter.init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebCodeParams params = new WebCodeParams("app", "sec", "user", null);
        params.jsurl = jsurl;
        ARouter.getInstance().navigation(ITxProvider.class).start(host, params, new ComponentResultListener() {
            public void onFail(int errorCode, String message) {
                mResults.add("fail " + errorCode);
            }

            public void onSuccess(JSONObject jsonObject) {
                mResults.add("ok " + jsonObject.optString("ticket") + " " + jsonObject.optString("randstr"));
            }
        });
        Intent popup = shadowOf(host).getNextStartedActivity();
        assertEquals(VerifyPopupActivity.class.getName(), popup.getComponent().getClassName());
        return Robolectric.buildActivity(VerifyPopupActivity.class, popup).setup();
    }

    private static void pageReports(VerifyPopupActivity popup, String method, Object... args) throws Exception {
        ViewGroup container = popup.findViewById(R.id.container);
        WebView webView = (WebView) container.getChildAt(container.getChildCount() - 1);
        Object bridge = shadowOf(webView).getJavascriptInterface(CaptchaSdk.BRIDGE_NAME);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
    }

    @Test
    public void verifiedTicketReachesTheListenerAndFailuresCarryTheirCode() throws Exception {
        ActivityController<VerifyPopupActivity> popup = start("http://127.0.0.1/captcha.html");
        pageReports(popup.get(), "onVerifySucc", "t-1", "r-1");
        assertTrue(popup.get().isFinishing());

        pageReports(start("http://127.0.0.1/captcha.html").get(), "onVerifyFail");

        assertTrue(start(null).get().isFinishing());
        assertEquals(3, mResults.size());
        assertEquals("ok t-1 r-1", mResults.get(0));
        assertEquals("fail " + TxWebCodesEC.Code.VERIFY_ERROR, mResults.get(1));
        assertEquals("fail " + TxWebCodesEC.Code.URL_NULL, mResults.get(2));
    }

    @Test
    public void aPopupClosedWithoutAResultLeavesNoListenerForTheNextStart() throws Exception {
        start("http://127.0.0.1/captcha.html").get().onBackPressed();
        pageReports(start("http://127.0.0.1/captcha.html").get(), "onVerifySucc", "t-2", "r-2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("ok t-2 r-2"), mResults);
    }
}
