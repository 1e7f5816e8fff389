/*
 * Drives an H5 page's cookie, log, brightness, phone and animation calls against Robolectric's
 * shadows of the activity, settings, telephony, vibrator and log, then reads each answer from the
 * page callback named in the call's JSON. Each test opens its own page through
 * WebBridgeTest.systemWebView, calls the bridge through WebBridgeTest.bridge, and reads a
 * callback's answer with WebBridgeTest.reply after the call. The animation test also serves the
 * picture from a local MockWebServer, and it pumps the main looper itself until the flying view
 * has been both added and removed.
 */
package com.jalvivel.club.web.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalvivel.club.ui.base.BaseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendDispatcher;
import okhttp3.mockwebserver.MockWebServer;

/**
 * An H5 page's cookie, log, brightness, phone and animation calls
 * act on the app and the device and answer through the page's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class PageDeviceBridgeTest {

    @Test
    public void aCookieThePageSetsIsReadBackAndItsLogLinesGoToTheLog() throws Exception {
        WebView page = WebBridgeTest.systemWebView("https://m.shop.example/cart");

        // The cookie is set for the bare host, yet the reads below name the page's full URL and
        // still find it.
        WebBridgeTest.bridge(page).setCookie("{\"cookieDomain\":\"m.shop.example\",\"cookieName\":\"cart\",\"cookieValue\":\"42\","
                + "\"cookieExpireTimeInterval\":\"3600000\"}");
        WebBridgeTest.bridge(page).getCookie("{\"cookieDomain\":\"https://m.shop.example/cart\",\"cookieName\":\"cart\",\"callBackName\":\"onCart\"}");
        JSONObject cart = WebBridgeTest.reply(page, "onCart");
        // A name that was never set still answers retcode 0, only without a data field.
        WebBridgeTest.bridge(page).getCookie("{\"cookieDomain\":\"https://m.shop.example/cart\",\"cookieName\":\"none\",\"callBackName\":\"onNone\"}");
        JSONObject none = WebBridgeTest.reply(page, "onNone");
        // Level 1 is logged at warning priority under the H5_LOG tag, with the module in brackets
        // before the content.
        WebBridgeTest.bridge(page).outputLog("{\"level\":1,\"module\":\"cart\",\"content\":\"sold out\"}");

        assertEquals("42", cart.getString("data"));
        assertEquals("0", none.getString("retcode"));
        assertFalse(none.has("data"));
        ShadowLog.LogItem log = ShadowLog.getLogsForTag("H5_LOG").get(0);
        assertEquals(Log.WARN, log.type);
        assertEquals("[cart]:sold out", log.msg);
    }

    @Test
    public void brightnessIsSetOrReadAndThePhonesStateAndNumberAnswered() throws Exception {
        WebView page = WebBridgeTest.systemWebView("https://m.shop.example/live");
        Activity activity = (Activity) page.getContext();
        // The system setting is seeded with 102 so that the read below has a known value to
        // report.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);

        // A bright of 0.8 is put on the activity's window and echoed back as oriBrightness.
        WebBridgeTest.bridge(page).screenBrightness("{\"bright\":\"0.8\",\"callBackName\":\"onSet\"}");
        assertEquals("0.8", WebBridgeTest.reply(page, "onSet").getString("oriBrightness"));
        assertEquals(0.8f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        // A bright of -1 reads instead of writing, and the answer is the system setting, not the
        // 0.8 just put on the window: 102 on Android's 0–255 brightness scale is 0.40, written
        // with two decimals.
        WebBridgeTest.bridge(page).screenBrightness("{\"bright\":\"-1\",\"callBackName\":\"onRead\"}");
        assertEquals("0.40", WebBridgeTest.reply(page, "onRead").getString("oriBrightness"));

        // With listenerFlag 0 the current call state is answered at once; with flag 1 a listener
        // stays registered and answers each phone-state broadcast, the ringing one below as state
        // 3.
        WebBridgeTest.bridge(page).setPhoneCallListener("{\"listenerFlag\":\"0\",\"callBackName\":\"onState\"}");
        assertEquals("1", WebBridgeTest.reply(page, "onState").getString("state"));
        WebBridgeTest.bridge(page).setPhoneCallListener("{\"listenerFlag\":\"1\",\"callBackName\":\"onCall\"}");
        activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        assertEquals("3", WebBridgeTest.reply(page, "onCall").getString("state"));

        // The phone's number only with the phone permission (the jsapi bridge's getPhoneNum).
        assertEquals("", new JSONObject(WebBridgeTest.bridge(page).getPhoneNum()).getString("phoneNumber"));
        // Only after the permission is granted and the telephony shadow is given a line number
        // does the callback form of getPhoneNum answer that number.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000000");
        WebBridgeTest.bridge(page).getPhoneNum("{\"callBackName\":\"onNumber\"}");
        assertEquals("13800000000", WebBridgeTest.reply(page, "onNumber").getString("phoneNumber"));
    }

    @Test
    public void theCartAnimationFliesThePicturesAndAShakeVibratesAtMostThreeSeconds() throws Exception {
        MockWebServer server = new MockWebServer();
        // The server is started so that the imgUrl below points at a picture that can be fetched.
        server.setDispatcher(new BackendDispatcher());
        server.start();
        WebView page = WebBridgeTest.systemWebView("https://m.shop.example/goods");
        BaseActivity activity = (BaseActivity) page.getContext();
        final List<String> flights = new ArrayList<>();
        // The root view's hierarchy listener is how the test sees the flight: it records each view
        // the animation adds over the page, and the view's size when it is removed.
        activity.getRootView().setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                flights.add("added " + child.getClass().getSimpleName());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                flights.add("landed " + child.getWidth() + "x" + child.getHeight());
            }
        });

        WebBridgeTest.bridge(page).bezierAnimation("{\"startX\":100,\"startY\":400,\"endX\":500,\"endY\":50,\"width\":60,\"height\":60,"
                + "\"imgUrl\":\"" + server.url("/goods/picture.png") + "\"}");
        // The loop runs up to 400 rounds of a 25 ms sleep and a main-looper idle, about ten
        // seconds, and stops as soon as both the add and the remove were seen; the first round
        // idles without sleeping.
        for (int i = 0; i < 400 && flights.size() < 2; i++) {
            Thread.sleep(i == 0 ? 0 : 25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.shutdown();
        // The picture flies over the page and is taken off at the end of its path.
        assertEquals("[added RoundImageView, landed 60x60]", flights.toString());

        // The bridge holds a vibratorTime of 5000 ms to 3000, which the vibrator shadow reports as
        // the last duration.
        WebBridgeTest.bridge(page).shakeAnimation("{\"isShakeView\":1,\"isNeedVibrator\":1,\"vibratorTime\":5000}");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(3000, shadowOf(vibrator).getMilliseconds());
    }
}
