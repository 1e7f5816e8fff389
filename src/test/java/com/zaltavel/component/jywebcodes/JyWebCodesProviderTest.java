/*
 * Fetches the captcha provider from the router by its IJyProvider interface, then drives the
 * Geetest SDK's listener by hand, as the dialog would. The listener sits in the private
 * gt3ConfigBean, which the test reaches by reflection. Clicking the button builds the first API
 * JSON from the request: success 1 plus challenge and gt, without mobile. The dialog result is
 * merged into the original request with its geetest_ prefixes dropped. Closing is then reported as
 * a CANCEL failure, giving two results in order.
 */
package com.zaltavel.component.jywebcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.geetest.sdk.GT3ConfigBean;
import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.webcodes.WebCodeParams;
import com.zaltavel.component.webcodes.listener.ComponentResultListener;
import com.zaltavel.component.webcodes.provider.IJyProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Geetest provider, found through the router, turns the SDK's dialog result into the caller's JSON. */
@RunWith(RobolectricTestRunner.class)
public class JyWebCodesProviderTest {

    @Test
    public void dialogResultIsMergedIntoTheRequestAndCloseIsACancel() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IJyProvider provider = ARouter.getInstance().navigation(IJyProvider.class);
        final List<String> results = new ArrayList<>();
        WebCodeParams params = new WebCodeParams("app", "sec", "user", null);
        // challenge and gt feed the first API JSON, while mobile must survive unchanged into the
        // merged success.
        params.jsonObject = new JSONObject("{\"challenge\":\"c0\",\"gt\":\"g0\",\"mobile\":\"138\"}");
        provider.preload(activity);
        provider.start(activity, params, new ComponentResultListener() {
            public void onFail(int errorCode, String message) {
                results.add("fail " + errorCode);
            }

            public void onSuccess(JSONObject jsonObject) {
                results.add(jsonObject.toString());
            }
        });
        // The field is read only after preload and start, and the listener calls below go through
        // it.
        Field field = JyWebCodesProvider.class.getDeclaredField("gt3ConfigBean");
        field.setAccessible(true);
        GT3ConfigBean config = (GT3ConfigBean) field.get(provider);

        // The click starts SDK requests on background threads, and the first API JSON is compared
        // only after they settle.
        config.getListener().onButtonClick();
        awaitSdkRequests();
        assertEquals("{\"success\":1,\"challenge\":\"c0\",\"gt\":\"g0\"}", config.getApi1Json().toString());
        config.getListener().onDialogResult(
                "{\"geetest_challenge\":\"c1\",\"geetest_seccode\":\"s1\",\"geetest_validate\":\"v1\"}");
        // Closing after a successful result still yields a second result: a fail with
        // JyWebCodesEC.Code.CANCEL.
        config.getListener().onClosed(1);
        provider.destroy();

        JSONObject merged = new JSONObject(results.get(0));
        assertEquals("138", merged.getString("mobile"));
        assertEquals("c1", merged.getString("challenge"));
        assertEquals("s1", merged.getString("seccode"));
        assertEquals("v1", merged.getString("validate"));
        assertEquals("fail " + JyWebCodesEC.Code.CANCEL, results.get(1));
    }

    /**
     * The click's getGeetest sends the SDK's requests on its own threads (SenseBotTask), and each one adds
     * itself to a list that destroy walks: the test goes on, as a user would, only once they are all back to
     * waiting for work, for 100 ms in a row.
     */
    private static void awaitSdkRequests() throws InterruptedException {
        // idle counts consecutive quiet 10 ms checks, and 10 in a row ends the wait. checks caps
        // the loop at 2000 rounds, about 20 seconds, before the assertion fails.
        for (int idle = 0, checks = 0; idle < 10; checks++) {
            assertTrue("the SDK's requests still run", checks < 2000);
            Thread.sleep(10);
            // A thread counts as busy when its name starts with SenseBotTask and its stack does
            // not contain getTask, the method a ThreadPoolExecutor worker sits in while waiting
            // for a job.
            boolean running = Thread.getAllStackTraces().entrySet().stream().anyMatch(thread ->
                    thread.getKey().getName().startsWith("SenseBotTask")
                            && !Arrays.toString(thread.getValue()).contains("getTask"));
            // One busy thread resets the streak, so quiet checks have to be consecutive.
            idle = running ? 0 : idle + 1;
        }
    }
}
