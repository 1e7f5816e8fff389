/*
 * Serves the backend from a MockWebServer whose dispatcher rewrites only the whitelist answer,
 * switching the check on and listing one domain. Pausing and stopping AboutUsActivity sends the
 * app to the background, which starts the fetch. A loop then waits for BaseApp to report the check
 * on before the screen resumes. SafeRouter.dispatchUrlJump is tried with an unlisted host and then
 * with a subdomain of the listed one.
 */
package com.jalvivel.club.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.ui.aboutus.AboutUsActivity;
import com.jalvivel.club.web.view.WebViewActivity;
import com.zaltavel.component.basebizinterface.approuter.SafeRouter;
import com.zaltavel.component.netok.FqlNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendDispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * When the app goes to the background it fetches the domain whitelist; with the check
 * on, pages on a listed domain (or a subdomain) open, others only show an error.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDomainTest {

    @Test
    public void onlyListedDomainsOpenOnceTheCheckIsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new BackendDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // clone() reads a copy of the body, leaving the original for super.dispatch.
                boolean whitelist = request.getBody().clone().readUtf8().contains("leka_domain_white_list");
                MockResponse response = super.dispatch(request);
                if (!whitelist) {
                    return response;
                }
                // The replacement works only if the default answer contains exactly this text;
                // otherwise the body passes unchanged and the wait below times out.
                return response.setBody(response.getBody().readUtf8()
                        .replace("\"isSwitchOn\":\"0\",\"domainConfig\":[]",
                                "\"isSwitchOn\":\"1\",\"domainConfig\":[{\"domainUrl\":\"shop.example\"}]"));
            }
        });
        server.start();
        try {
            FqlNetwork.init(app).setBaseUrl(server.url("/").toString());
            ActivityController<AboutUsActivity> controller = Robolectric.buildActivity(AboutUsActivity.class).setup();
            // Stopping the only activity is what moves the app to the background.
            controller.pause().stop();
            // Up to 300 rounds of 10 ms, about 3 s; idling the main looper lets callbacks posted
            // by the network answer run.
            for (int i = 0; i < 300 && !BaseApp.getInstance().isCheckDomain(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(BaseApp.getInstance().isCheckDomain());
            // Brings the same screen back to the front, so the jumps below start from a resumed
            // activity.
            Activity screen = controller.start().resume().get();

            SafeRouter.dispatchUrlJump(screen, "https://evil.example/pay.html", 0, null, true);
            shadowOf(Looper.getMainLooper()).idle();
            // evil.example is not listed, so nothing starts and the toast shows the server error
            // text.
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertEquals(app.getString(R.string.error_network_server),
                    ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

            // m.shop.example ends in the listed shop.example, so the subdomain rule lets it
            // through.
            SafeRouter.dispatchUrlJump(screen, "https://m.shop.example/goods.html", 0, null, true);
            shadowOf(Looper.getMainLooper()).idle();
            Intent page = shadowOf(screen).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            // The page receives the URL unchanged in its url extra.
            assertEquals("https://m.shop.example/goods.html", page.getStringExtra("url"));
        } finally {
            server.shutdown();
        }
    }
}
