package com.jalvivel.club.weex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.weex.WeexPagesTest;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.ui.action.BasicComponentData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The safe input takes its length property and reports each change to the page;
 * the web component loads its page and passes messages both ways; the home and page headers show
 * the title and points that the page sets, and keep them on a bad argument.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexComponentsTest {
    private final List<String> fired = new ArrayList<>();
    private final WXSDKInstance instance = new WXSDKInstance(Robolectric.setupActivity(android.app.Activity.class));

    @Test
    public void safeInputKeepsItsMaxLengthAndReportsChanges() {
        FqlWeexSafeEditView input = new FqlWeexSafeEditView(instance, null, new BasicComponentData("in1", "FqlWeexSafeEditView", "_root")) {
            @Override
            public void fireEvent(String type, Map<String, Object> params) {
                fired.add(type + "=" + params.get("value"));
            }
        };
        EditText host = input.getHostView();
        input.updateProperties(Collections.<String, Object>singletonMap("max_length", "4"));
        host.setText("123456");
        assertEquals("1234", host.getText().toString());
        assertEquals("onChange=1234", fired.get(fired.size() - 1));
    }

    @Test
    public void pageHeaderShowsTheTitleAndPointsThatThePageSets() {
        WeexHomePageHeader header = new WeexHomePageHeader(instance, null, new BasicComponentData("h1", "LKPageHeader", "_root"));
        header.setTitle("{\"title\":\"Stars\"}");
        header.setPoint("{\"point\":120}");
        header.setPoint("not json");
        TextView points = header.getHostView().findViewById(R.id.tv_point);
        assertEquals("Stars", ((TextView) header.getHostView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("120", points.getText().toString());
    }

    /** The web component loads its src, posts to the page as a message event from the bundle's origin, and reports the page's messages from the page's origin. */
    @Test
    public void webViewLoadsItsSourceAndPassesMessagesBothWays() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        String bundle = WeexPagesTest.backend("weex/demo.js");
        instance.renderByUrl("demo", bundle, null, null, WXRenderStrategy.APPEND_ASYNC);
        WeexWebView web = new WeexWebView(instance, null, new BasicComponentData("web1", "WeexWebView", "_root")) {
            @Override
            public void fireEvent(String type, Map<String, Object> params) {
                fired.add(type + "=" + params);
            }
        };
        WebView system = (WebView) web.getHostView().getWebView().getView();
        String page = WeexPagesTest.backend("weex/page.html");
        web.updateProperties(Collections.<String, Object>singletonMap("src", page));
        assertEquals(page, shadowOf(system).getLastLoadedUrl());

        web.postMessage(Collections.singletonMap("count", 2));
        String origin = Uri.parse(bundle).getScheme() + "://" + Uri.parse(bundle).getAuthority();
        String script = shadowOf(system).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("new MessageEvent('message'") && script.contains("\"origin\":\"" + origin + "\"")
                && script.contains("\"count\":2"));

        shadowOf(system).getWebViewClient().onPageStarted(system, page, null);
        WeexWebBridge bridge = (WeexWebBridge) shadowOf(system).getJavascriptInterface("__WEEX_WEB_VIEW_BRIDGE");
        // The origin that the page names is its target's; the message reports the page's own.
        bridge.postMessage("{\"added\":1}", "https://other.example");
        // A message that is not JSON fires nothing.
        bridge.postMessage("added", origin);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("message={data={\"added\":1}, origin=" + origin + ", type=message}"), messages());
    }

    private List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (String event : fired) {
            if (event.startsWith("message=")) {
                messages.add(event);
            }
        }
        return messages;
    }

    /** The home header shows the title and points that the page sets, reports its size and avatar taps. */
    @Test
    public void homeHeaderShowsTitleAndPointsAndReportsSizeAndTaps() {
        LKHomeHeaderView header = new LKHomeHeaderView(instance, null, new BasicComponentData("hh", "LKHomeHeader", "_root"));
        View host = header.getHostView();
        header.setTitle("{\"title\":\"My club\"}");
        header.setTitle("title");
        header.setPoint("{\"point\":120}");
        assertEquals("My club", ((TextView) host.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("120", ((TextView) host.findViewById(R.id.tv_point)).getText().toString());

        host.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY));
        ShadowLog.clear();
        header.getComponentInfo();
        host.findViewById(R.id.fl_avatar).performClick();
        // Events to the page reach the engine's log.
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("weex");
        assertEquals("event hh componentInfo {bottomViewMaxTranslationY=15, viewHeight=96}", events.get(0).msg);
        assertEquals("event hh onAvatarClick {}", events.get(1).msg);
    }
}
