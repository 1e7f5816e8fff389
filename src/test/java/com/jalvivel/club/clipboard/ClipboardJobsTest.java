/*
 * Runs the AccountApi clipboard jobs against a MockWebServer. The server wraps each canned
 * result_rows in the app's response envelope and records only the requests to paths listed in
 * rows. A bare Activity supplies the context, the clipboard and the FqlNetwork base URL. Each test
 * clips text, calls one AccountApi method and then waits in await() until a callback has added a
 * result. Only then does it check the recorded requests and what the app did with the answer.
 */
package com.jalvivel.club.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.appinfo.AppInfo;
import com.jalvivel.club.core.update.UpdateBean;
import com.zaltavel.component.netok.FqlNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * What the clipboard holds is sent to the
 * server and the answer acted on; the server's answers here are the test's.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardJobsTest {

    /**
     * Each recorded request is stored as its path, a space and its body, in arrival order. The
     * server thread writes the list and the test reads it.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /** result_rows by request path. */
    private final Map<String, String> rows = new ConcurrentHashMap<>();
    private MockWebServer server;
    private Activity activity;

    @Before
    public void serve() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The app's other reports (APM) reach this server too: only the answered paths count.
                if (rows.containsKey(request.getPath())) {
                    requests.add(request.getPath() + " " + request.getBody().readUtf8());
                }
                // Every path is answered with result 0. A path missing from rows concatenates as
                // result_rows null, and the update test relies on that as an answer with no
                // update.
                return new MockResponse().setBody("{\"result\":0,\"res_info\":\"\",\"system\":{\"time_stamp\":"
                        + System.currentTimeMillis() / 1000 + "},\"data\":{\"result\":0,\"res_info\":\"\",\"result_rows\":"
                        + rows.get(request.getPath()) + "}}");
            }
        });
        server.start();
        // The permission is granted on the activity's application before FqlNetwork is initialised
        // with it and pointed at the server.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        FqlNetwork.init(activity).setBaseUrl(server.url("/").toString());
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private void clip(String text) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * Idles the main looper up to 250 times, sleeping 20 ms between rounds, for about five seconds
     * in all, until a callback has added something. The first round does not sleep. On timeout it
     * returns silently and leaves the caller's assertions to fail.
     */
    private static void await(List<?> results) throws Exception {
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            Thread.sleep(i == 0 ? 0 : 20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Puts the text on the clipboard first, because checkLoginState reads the passphrase from
     * there.
     */
    private List<Boolean> checkPassphrase(String text) throws Exception {
        clip(text);
        final List<Boolean> results = new CopyOnWriteArrayList<>();
        AccountApi.checkLoginState(activity, new AccountApi.LoginStateCallback() {
            @Override
            public void onResult(boolean success) {
                results.add(success);
            }
        });
        await(results);
        return results;
    }

    @Test
    public void passphraseIsParsedAndItsTemplateShown() throws Exception {
        rows.put("/route0010/leka/content/parse_passphrase_code.json", "{\"inviteUid\":\"u77\",\"materialCode\":\"m1\","
                + "\"materialContent\":{\"templateId\":\"10\",\"material\":{\"content\":\"{\\\"title\\\":\\\"Gift for you\\\","
                + "\\\"btnText\\\":\\\"Open\\\",\\\"linkUrl\\\":\\\"https://m.shop.example/gift\\\"}\"}}}");
        // Clears earlier dialogs so that getLatestDialog below can only return one that this test
        // opened.
        ShadowDialog.reset();

        // Text without a passphrase is rejected locally: the callback gets false and the server
        // records nothing.
        assertEquals("[false]", checkPassphrase("no passphrase here").toString());
        assertTrue(requests.isEmpty());

        // A clip holding a passphrase produces exactly one request to the parse endpoint, with the
        // code in its body.
        assertEquals("[true]", checkPassphrase("Copy $K8x2Q$ and open 乐卡APP").toString());
        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).startsWith("/route0010/leka/content/parse_passphrase_code.json "));
        assertTrue(requests.get(0), requests.get(0).contains("K8x2Q"));
        // The app's request base describes the device in its system block.
        assertTrue(requests.get(0), requests.get(0).contains("\"deviceType\":\"Android "));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // After a successful parse, the clipboard no longer contains the code.
        assertFalse(clipboard.getPrimaryClip().getItemAt(0).coerceToText(activity).toString().contains("K8x2Q"));
        // The inviteUid from the answer ends up as AppInfo's nickname.
        assertEquals("u77", AppInfo.getInstance().getNickname());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the title from material.content, which arrives as a JSON string nested
        // inside the JSON answer.
        assertEquals("Gift for you", ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());
    }

    @Test
    public void onlyAProductLinkOfTheRulesIsSentForRecognition() throws Exception {
        // Switches the feature on and supplies one anchored regular expression. Its backslashes
        // are doubled once for Java and once for JSON.
        rows.put("/route0010/staticConfig/getConfig.json",
                "{\"isSwitchOn\":\"1\",\"regulars\":{\"taobao\":\"^https://item\\\\.taobao\\\\.example/\\\\d+$\"}}");
        rows.put("/route0010/leka/ec/product/distinguish.json", "{\"flag\":\"0\",\"hasCoupon\":\"0\"}");
        final List<Object> outcome = new CopyOnWriteArrayList<>();
        AccountApi.ProductDistinguishCallback callback = new AccountApi.ProductDistinguishCallback() {
            @Override
            public void onDistinguished(ProductDistinguishRequest.ProductDistinguishResult result) {
                outcome.add(result.getPreferentialProductBean());
            }

            @Override
            public void onFail() {
                outcome.add("fail");
            }
        };

        // The link is embedded in other text here, so it cannot match the anchored rule.
        clip("see https://item.taobao.example/123 now");
        AccountApi.loadSidebar(activity, callback);
        // Sleeps without idling the looper until the server has recorded the first request, so the
        // first call has read its clip before the clip changes.
        for (int i = 0; i < 250 && requests.isEmpty(); i++) {
            Thread.sleep(20);
        }
        clip("https://item.taobao.example/123");
        AccountApi.loadSidebar(activity, callback);
        await(outcome);

        // Three requests in all, and only the last goes to the distinguish endpoint, carrying the
        // bare link. The embedded link therefore never reached recognition.
        assertEquals(3, requests.size());
        assertTrue(requests.get(2), requests.get(2).startsWith("/route0010/leka/ec/product/distinguish.json "));
        assertTrue(requests.get(2), requests.get(2).contains("https://item.taobao.example/123"));
        // A flag and hasCoupon of "0" still yield a result bean through onDistinguished, not
        // onFail.
        assertNotNull(outcome.get(0));
    }

    @Test
    public void signedProtocolCountsOne() throws Exception {
        // A protocol check status of "1" is expected to be reported as a count of 1.
        rows.put("/route0010/leka/user/pp/protocol_check.json", "{\"status\":\"1\"}");
        final List<Integer> counts = new CopyOnWriteArrayList<>();
        AccountApi.loadPointsCount(activity, new AccountApi.PointsCountCallback() {
            @Override
            public void onCount(int count) {
                counts.add(count);
            }
        });
        await(counts);
        assertEquals("[1]", counts.toString());
    }

    @Test
    public void updateCheckSendsTheSystemAndReadsTheAnswer() throws Exception {
        final List<Object> outcome = new CopyOnWriteArrayList<>();
        AccountApi.UpdateCallback callback = new AccountApi.UpdateCallback() {
            @Override
            public void onUpdate(UpdateBean updateBean) {
                outcome.add(updateBean);
            }

            @Override
            public void onFail() {
                outcome.add("fail");
            }
        };
        // An answer without result_rows offers no update.
        AccountApi.checkUpdate(activity, callback);
        await(outcome);
        assertFalse(((UpdateBean) outcome.get(0)).isNeedUpdate());

        // Cleared so that get(0) is the second answer. requests holds only the second call,
        // because the update path was not yet in rows during the first.
        outcome.clear();
        rows.put("/route0010/other/updateTips.json", "{\"is_need_update\":1,\"update_link\":\"https://m.shop.example/a.apk\"}");
        AccountApi.checkUpdate(activity, callback);
        await(outcome);
        UpdateBean bean = (UpdateBean) outcome.get(0);
        assertTrue(bean.isNeedUpdate());
        assertEquals("https://m.shop.example/a.apk", bean.getUpdateLink());
        assertTrue(requests.get(0), requests.get(0).contains("\"app_os\":\"android\""));
        // The request body is expected to carry the OS name and a system_code of "35".
        assertTrue(requests.get(0), requests.get(0).contains("\"system_code\":\"35\""));
    }
}
