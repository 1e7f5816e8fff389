/*
 * Opens WebViewActivity on a URL, fires onPageStarted on its WebView's client by hand, and takes
 * the object registered under FQL_JSBridge. It calls openJDMobile on that object as page script
 * would. The results are read from the intents the activity started and from the last script
 * evaluated on the WebView.
 */
package com.jalvivel.club.startup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.jalvivel.club.R;
import com.jalvivel.club.web.jsbridge.FQLSDKWebViewEvent;
import com.jalvivel.club.web.view.FQLSDKWebView;
import com.jalvivel.club.web.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An H5 page opens a JD page through the bridge; the page opens with the user's values
 * attached and the page's callback hears code 0 on the main thread. An empty URL opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class JdPageTest {

    @Test
    public void aPageOpensTheJdPageWithTheUserValues() {
        String url = "https://m.shop.example/home";
        // Pages load only while the network state can be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // FQLSDKWebView wraps a platform WebView, and getWebView().getView() unwraps it so
        // Robolectric's WebView shadow can reach the client, the bridge and the evaluated script.
        WebView page = (WebView) ((FQLSDKWebView) activity.findViewById(R.id.mWvCustom)).getWebView().getView();
        // Robolectric loads no pages, so the start of a load is sent to the client directly.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        shadowOf(Looper.getMainLooper()).idle();
        FQLSDKWebViewEvent bridge = (FQLSDKWebViewEvent) shadowOf(page).getJavascriptInterface("FQL_JSBridge");

        // An empty url must start nothing; the test does not check a reply for this call.
        bridge.openJDMobile("{\"callBackName\":\"onJd\",\"url\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Started intents are read from the WebView's context, which is the activity that starts
        // the page.
        assertNull(shadowOf((Activity) page.getContext()).getNextStartedActivity());

        // Each userInfo field is added as a query parameter after the URL's own, so name is joined
        // to isopen=1 with an ampersand.
        bridge.openJDMobile("{\"callBackName\":\"onJd\",\"url\":\"https://m.jd.example/?isopen=1\","
                + "\"userInfo\":{\"name\":\"dage\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf((Activity) page.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://m.jd.example/?isopen=1&name=dage"), opened.getData());
        // The reply is script that calls the named callback, onJd(...), with retcode "0" in its
        // argument. The reply is also the assertion message, so a mismatch prints it.
        String reply = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(reply, reply.startsWith("onJd(") && reply.contains("\"retcode\":\"0\""));
    }
}
