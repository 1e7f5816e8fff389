/*
 * Covers two services of BaseWxEventList. The first is the page event bus: registerEvent,
 * postEvent, postEventSticky and unregisterEvent work across separate module instances. The second
 * is key-value storage restricted to businesses listed in router config. Every answer from every
 * module goes through one callback into one queue, and answer() takes them in order. Each step
 * therefore has to consume its own answer before the next one is read.
 */
package com.zaltavel.component.jsapi.weex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.basebizinterface.approuter.SafeRouter;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The page event bus between two pages, and the key-value storage of a configured business. */
@RunWith(RobolectricTestRunner.class)
public class UesUssBridgeTest {
    /**
     * Shared by all modules the tests create, so an answer from any page lands here.
     */
    private final BlockingQueue<String> mAnswers = new LinkedBlockingQueue<>();
    private final JSCallback mCallback = new JSCallback() {
        public void invoke(Object data) {
            mAnswers.add(String.valueOf(data));
        }

        public void invokeAndKeepAlive(Object data) {
            mAnswers.add(String.valueOf(data));
        }
    };

    /**
     * Each call builds a new activity and module, so posting and listening happen on different
     * pages.
     */
    private static BaseWxEventList page() {
        BaseWxEventList module = new BaseWxEventList();
        module.mWXSDKInstance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        return module;
    }

    private JSONObject answer() throws Exception {
        String answer = mAnswers.poll(10, TimeUnit.SECONDS);
        return new JSONObject(answer);
    }

    @Test
    public void postedEventReachesTheRegisteredPageAndStickyWaitsForOne() throws Exception {
        BaseWxEventList listening = page();
        listening.registerEvent("{\"eventName\":\"cartChanged\"}", mCallback);
        // The poster passes no callback. The listener receives the posted JSON itself, which is
        // why "count" can be read from it.
        page().postEvent("{\"eventName\":\"cartChanged\",\"count\":2}", null);
        assertEquals(2, answer().getInt("count"));

        // The sticky event is posted before anyone listens, yet a later registration must still
        // receive it.
        page().postEventSticky("{\"eventName\":\"loggedIn\",\"uid\":\"u1\"}", null);
        page().registerEvent("{\"eventName\":\"loggedIn\"}", mCallback);
        assertEquals("u1", answer().getString("uid"));

        // After unregistering, the next post must produce nothing within 500 ms. The "loggedIn"
        // registration is still active, but it has a different name.
        listening.unregisterEvent("{\"eventName\":\"cartChanged\"}");
        page().postEvent("{\"eventName\":\"cartChanged\",\"count\":3}", null);
        assertEquals(null, mAnswers.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void storedValueIsReadRemovedAndExpiresAndUnknownBusinessIsRefused() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        // Binds the static_data entry uss_db_configue, whose arguments map "pfb" to businessId
        // "PFB" with limit 1.
        SafeRouter.bindRouterConfig("{\"static_data\":[{\"key\":\"uss_db_configue\","
                + "\"arguments\":\"{\\\"pfb\\\":{\\\"businessId\\\":\\\"PFB\\\",\\\"limit\\\":1}}\"}]}");
        BaseWxEventList page = page();

        page.saveDataToUSS("{\"businessId\":\"PFB\",\"dataKey\":\"acct\",\"data\":\"13000000000\"}", mCallback);
        assertEquals(0, answer().getInt("retCode"));
        // The read uses "pfb" in lower case and still finds the value saved under "PFB".
        page.getDataFromUSS("{\"businessId\":\"pfb\",\"dataKey\":\"acct\"}", mCallback);
        JSONObject read = answer();
        assertEquals("13000000000", read.getString("data"));
        assertEquals("acct", read.getString("dataKey"));

        page.deleteDataFromUSS("{\"businessId\":\"PFB\",\"dataKey\":\"acct\"}", mCallback);
        assertEquals(0, answer().getInt("retCode"));
        // After the delete, a read of the same key fails with retCode 1.
        page.getDataFromUSS("{\"businessId\":\"PFB\",\"dataKey\":\"acct\"}", mCallback);
        assertEquals(1, answer().getInt("retCode"));

        // With expiryDate 1, the value is saved but counts as expired: the read that follows fails
        // with retCode 1.
        page.saveDataToUSS("{\"businessId\":\"PFB\",\"dataKey\":\"old\",\"data\":\"x\",\"expiryDate\":1}", mCallback);
        // Discards the save's answer so the next one read belongs to the get.
        answer();
        page.getDataFromUSS("{\"businessId\":\"PFB\",\"dataKey\":\"old\"}", mCallback);
        assertEquals(1, answer().getInt("retCode"));

        // "OTHER" is not in the config, so the call is refused with the fixed message and echoes
        // the businessId back.
        page.deleteAllDataFromUSS("{\"businessId\":\"OTHER\"}", mCallback);
        JSONObject refused = answer();
        assertEquals("businessId不合法！", refused.getString("retMsg"));
        assertEquals("OTHER", refused.getString("businessId"));
    }
}
