/*
 * Checks the engine's HTTP adapter end to end against a local MockWebServer. The send helper
 * builds a WXRequest with fixed Cookie and User-Agent params, passes it to
 * WXHttpAdapter.sendRequest and blocks on a latch until onHttpFinish hands back the response. The
 * test initialises ARouter and then WxManager, queues a 200 with a JSON body and an empty 204, and
 * checks the headers, form body and statuses the adapter produced. After the server shuts down,
 * the same helper shows how a failed connection is reported.
 */
package com.zaltavel.component.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zaltavel.android.arouter.launcher.ARouter;

import org.apache.weex.adapter.IWXHttpAdapter;
import org.apache.weex.common.WXRequest;
import org.apache.weex.common.WXResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The engine's HTTP adapter (given to the engine by WxManager.init) against a local server. */
@RunWith(RobolectricTestRunner.class)
public class WXHttpAdapterTest {

    private static WXResponse send(String url, String method, String body) throws Exception {
        // The one-element array lets the anonymous listener, which may run on another thread, hand
        // the response out; the latch's countDown happens before await returns, so the write is
        // visible here.
        final WXResponse[] answer = new WXResponse[1];
        final CountDownLatch done = new CountDownLatch(1);
        WXRequest request = new WXRequest();
        request.url = url;
        request.method = method;
        request.body = body;
        request.paramMap = new HashMap<>();
        request.paramMap.put("Cookie", "b=2");
        request.paramMap.put("User-Agent", "page");
        new WXHttpAdapter().sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            // Only the finish callback matters; the test checks the outcome, not the progress
            // reports.
            public void onHttpStart() {
            }

            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
            }

            public void onHttpUploadProgress(int uploadProgress) {
            }

            public void onHttpResponseProgress(int loadedLength) {
            }

            public void onHttpFinish(WXResponse response) {
                answer[0] = response;
                done.countDown();
            }
        });
        // Ten seconds bounds the wait, so a listener that never fires fails the test instead of
        // hanging it.
        assertTrue("request finished", done.await(10, TimeUnit.SECONDS));
        return answer[0];
    }

    @Test
    public void requestCarriesCookieAndUserAgentAndEveryReplyFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter must be ready before WxManager.init, because the cookie check below relies on
        // the ARouter table to resolve the app's cookie manager.
        ARouter.init(app);
        WxManager.init(app);
        MockWebServer server = new MockWebServer();
        // Replies are served in queue order: the POST gets the JSON body and the later GET gets
        // the empty 204.
        server.enqueue(new MockResponse().setBody("{\"ok\":1}"));
        server.enqueue(new MockResponse().setResponseCode(204));
        server.start();
        try {
            WXResponse ok = send(server.url("/page.js").toString(), "POST", "a=1");
            RecordedRequest recorded = server.takeRequest();
            // The app's cookie manager adds its own cookies in front once the ARouter table resolves it.
            String cookie = recorded.getHeader("Cookie");
            // Only the end is pinned because other cookies may come first; the assertion also
            // requires a ';' after the page's own b=2.
            assertTrue(cookie, cookie.endsWith("b=2;"));
            String userAgent = recorded.getHeader("User-Agent");
            // The page's own User-Agent value is not sent as is: the header must contain the
            // package in parentheses followed by the engine's name.
            assertTrue(userAgent, userAgent.contains("(com.zaltavel.component.weex/) Weex/"));
            // The request set no content type, so a POST body goes out as a UTF-8 form.
            assertEquals("application/x-www-form-urlencoded; charset=utf-8", recorded.getHeader("Content-Type"));
            assertEquals("a=1", recorded.getBody().readUtf8());
            assertEquals("200", ok.statusCode);
            assertEquals("{\"ok\":1}", new String(ok.originalData, "UTF-8"));

            // A 204 has no body, yet the listener still finishes with its status, so an empty
            // reply doesn't leave the caller waiting.
            assertEquals("204", send(server.url("/empty").toString(), "GET", null).statusCode);
        } finally {
            server.shutdown();
        }
        // This runs after shutdown, so the connection fails; the adapter still calls onHttpFinish,
        // with status -1, a fixed error code and a message ending in the requested URL.
        WXResponse failed = send(server.url("/gone").toString(), "GET", null);
        assertEquals("-1", failed.statusCode);
        assertEquals("90050010", failed.errorCode);
        assertTrue(failed.errorMsg.endsWith(" url:" + server.url("/gone")));
    }
}
