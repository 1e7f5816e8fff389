package com.jalvivel.club.flutter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalvivel.club.ui.scan.ScanActivity;
import com.jalvivel.club.web.view.WebViewActivity;
import com.zaltavel.android.arouter.launcher.ARouter;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WEB-80..92: the Flutter screen binds the bridge channel; Dart's calls reach the event module and
 * get their answers, and a scan started from Dart gets the screen's activity result.
 */
@RunWith(RobolectricTestRunner.class)
public class LekaFlutterActivityTest {

    private static Object call(DartExecutor executor, String method, Object arguments) {
        final Object[] answer = {"unanswered"};
        executor.handleMessageFromDart("com.lexin.flutter/bridge", new MethodCall(method, arguments),
                new BinaryMessenger.BinaryReply() {
                    @Override
                    public void reply(Object reply) {
                        answer[0] = reply;
                    }
                });
        return answer[0];
    }

    @Test
    public void bridgeCallsFromDartAreAnswered() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LekaFlutterActivity.class)
                .putExtra("flutter_argument", "{\"routeName\":\"/mine\"}")
                .putExtra("flutter_argument_key", "no_such_tab");
        Robolectric.buildActivity(LekaFlutterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DartExecutor executor = FlutterEngineCache.getInstance().get("leka_engine_id").getDartExecutor();

        JSONObject screen = new JSONObject((String) call(executor, "getScreenInfo", null));
        assertEquals("{}", call(executor, "getAppTabBarInfo", null));
        assertEquals("", call(executor, "logoutUser", null));
        assertEquals("unanswered", call(executor, "goBack", null));

        assertTrue(screen.getInt("statusBarHeight") > 0);
        JSONObject cookieAndSys = new JSONObject((String) call(executor, "getCookieAndSys",
                "{\"url\":\"https://mall.example/item\"}"));
        assertEquals("Android", cookieAndSys.getJSONObject("cookie").getString("os"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(),
                cookieAndSys.getJSONObject("cookie").getString("app_id"));
        assertTrue(cookieAndSys.has("sys"));
    }

    @Test
    public void aScanStartedFromDartGetsItsResult() {
        ARouter.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LekaFlutterActivity.class)
                .putExtra("flutter_argument", "{\"routeName\":\"/mine\"}");
        LekaFlutterActivity activity = Robolectric.buildActivity(LekaFlutterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DartExecutor executor = FlutterEngineCache.getInstance().get("leka_engine_id").getDartExecutor();

        call(executor, "captureQR", null);
        Intent scan = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "https://m.shop.example/a"));
        shadowOf(Looper.getMainLooper()).idle();

        // Without captureQR's JSON the scanned text opens in the web screen.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.shop.example/a", web.getStringExtra("url"));
    }
}
