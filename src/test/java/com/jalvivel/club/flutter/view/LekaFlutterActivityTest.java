/*
 * Exercises LekaFlutterActivity by sending MethodCalls straight into the cached engine's
 * DartExecutor on the bridge channel and keeping whatever reply the handler gives, so no Dart code
 * runs. Each test builds the activity first because the screen binds the bridge, then idles the
 * main looper so setup work finishes. call takes only replies given at once, while await idles in
 * rounds for answers finished on other threads. Router and network fakes are set up per test, and
 * router data is deleted in finally so the shared AppRouterManager state does not leak into other
 * tests.
 */
package com.jalvivel.club.flutter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;

import androidx.fragment.app.Fragment;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.update.AppUpdateService;

import com.jalvivel.club.ui.scan.ScanActivity;
import com.jalvivel.club.web.view.WebViewActivity;
import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.netok.FqlNetwork;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StringCodec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.AppRequests;
import backend.BackendDispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The Flutter screen binds the bridge channel; Dart's calls reach the event module and
 * get their answers, and a scan started from Dart gets the screen's activity result.
 */
@RunWith(RobolectricTestRunner.class)
public class LekaFlutterActivityTest {

    /**
     * With zero rounds the loop body never runs, so a reply not given during dispatch comes back
     * as the "unanswered" marker instead of being waited for.
     */
    private static Object call(DartExecutor executor, String method, Object arguments) throws Exception {
        return await(executor, method, arguments, 0);
    }

    @Test
    public void bridgeCallsFromDartAreAnswered() throws Exception {
        // The key names no tab, and getAppTabBarInfo is expected to answer "{}" for it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LekaFlutterActivity.class)
                .putExtra("flutter_argument", "{\"routeName\":\"/mine\"}")
                .putExtra("flutter_argument_key", "no_such_tab");
        LekaFlutterActivity activity = Robolectric.buildActivity(LekaFlutterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen runs on the shared cached engine, so the test talks to that engine's executor
        // directly.
        DartExecutor executor = FlutterEngineCache.getInstance().get("leka_engine_id").getDartExecutor();

        JSONObject screen = new JSONObject((String) call(executor, "getScreenInfo", null));
        assertEquals("{}", call(executor, "getAppTabBarInfo", null));
        // logoutUser answers an empty string when nobody is logged in. goBack never replies, so
        // call returns the marker, and the activity finishes.
        assertEquals("", call(executor, "logoutUser", null));
        assertEquals("unanswered", call(executor, "goBack", null));
        assertTrue(activity.isFinishing());

        assertTrue(screen.getInt("statusBarHeight") > 0);
        // The argument is a JSON string, not a map. The cookie object carries os and the package
        // name as app_id, next to a sys entry.
        JSONObject cookieAndSys = new JSONObject((String) call(executor, "getCookieAndSys",
                "{\"url\":\"https://mall.example/item\"}"));
        assertEquals("Android", cookieAndSys.getJSONObject("cookie").getString("os"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(),
                cookieAndSys.getJSONObject("cookie").getString("app_id"));
        assertTrue(cookieAndSys.has("sys"));
    }

    /** The answer to Dart's call, waiting up to rounds × 25 ms for work that ends on other threads. */
    private static Object await(DartExecutor executor, String method, Object arguments, int rounds) throws Exception {
        // The marker lets the loop and the assertions tell "no reply yet" apart from a null or
        // empty reply.
        final Object[] answer = {"unanswered"};
        // The reply object is stored as the handler passed it, so callers cast it to String or
        // compare it with Boolean.TRUE.
        executor.handleMessageFromDart("com.lexin.flutter/bridge", new MethodCall(method, arguments),
                new BinaryMessenger.BinaryReply() {
                    @Override
                    public void reply(Object reply) {
                        answer[0] = reply;
                    }
                });
        // The first round sleeps 0 ms, so work already posted to the main looper is picked up at
        // once. Later rounds wait 25 ms each: 200 rounds allow about 199 × 25 ≈ 5 s.
        for (int i = 0; i < rounds && "unanswered".equals(answer[0]); i++) {
            Thread.sleep(i == 0 ? 0 : 25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    /** A flutter route opens the screen with its router key, told to Dart when it comes back; Dart opens pages by id. */
    @Test
    public void aRoutedFlutterPageHasItsKeyAndOpensPagesById() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The config routes /f/mine to a flutter page whose routeName is /mine under the key
        // flutter_mine, and any URL containing /login to an h5 page under the key login.
        AppRouterManager.init(RuntimeEnvironment.getApplication());
        try {
            assertTrue(AppRouterManager.bindRouterConfig("{\"routing_data\":[{\"key\":\"flutter_mine\",\"arguments\":"
                    + "\"{\\\"routeName\\\":\\\"/mine\\\"}\",\"meta\":{\"regExpUrl\":\"https://m.shop.example/f/mine\","
                    + "\"regExp\":\"^.*/f/mine$\",\"pageType\":\"flutter\"}},{\"key\":\"login\",\"meta\":{\"regExpUrl\":"
                    + "\"https://m.shop.example/login\",\"regExp\":\"^.*/login.*$\",\"pageType\":\"h5\"}}]}"));
            // Dispatching the flutter URL from a plain activity starts LekaFlutterActivity. That
            // intent is reused to build the screen, so the screen carries the router key.
            assertTrue(AppRouterManager.dispatchUrlJump(home, "https://m.shop.example/f/mine", 0, null));
            Intent intent = shadowOf(home).getNextStartedActivity();
            ActivityController<LekaFlutterActivity> screen = Robolectric.buildActivity(LekaFlutterActivity.class, intent).setup();
            LekaFlutterActivity activity = screen.get();
            shadowOf(Looper.getMainLooper()).idle();
            DartExecutor executor = FlutterEngineCache.getInstance().get("leka_engine_id").getDartExecutor();
            final List<String> dartInbox = new ArrayList<>();
            // Replaces the Dart-side handler of the message channel so resume notifications are
            // collected. It never replies.
            executor.setDartMessageHandler("leka_message_channel",
                    (message, reply) -> dartInbox.add(StringCodec.INSTANCE.decodeMessage((ByteBuffer) message)));
            // The page comes back to the front.
            screen.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();

            // openUrlWithPageID resolves the id login to its regExpUrl and appends goToUrl as a
            // URL-encoded url query parameter, as the assertion on the started WebViewActivity
            // shows.
            call(executor, "openUrlWithPageID", "{\"pageID\":\"login\",\"goToUrl\":\"https://m.shop.example/cart\"}");
            shadowOf(Looper.getMainLooper()).idle();

            // The router key reaches the first fragment's arguments under flutter_argument_key.
            assertEquals("flutter_mine", activity.getSupportFragmentManager().getFragments().get(0)
                    .getArguments().getString("flutter_argument_key"));
            JSONObject resumed = new JSONObject(dartInbox.get(0));
            assertEquals("user_page_resume", resumed.getString("msgId"));
            assertEquals("/mine", resumed.getJSONObject("msg").getString("routerName"));
            Intent login = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), login.getComponent().getClassName());
            assertEquals("https://m.shop.example/login?url=https%3A%2F%2Fm.shop.example%2Fcart", login.getStringExtra("url"));
        } finally {
            // deleteAll runs even when an assertion fails, so the routing entries do not stay
            // bound for later tests.
            AppRouterManager.deleteAll();
        }
    }

    /** The app's cache, user, update, version and logout answers, the update started, and Dart's log lines. */
    @Test
    public void appCallsFromDartAreAnsweredAndLogged() throws Exception {
        final List<String> paths = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        // Answers come from BackendDispatcher, and every path is recorded. The updateTips.json
        // body is edited to offer an update whose link is /club.apk on this same server, so the
        // download shows up in paths.
        server.setDispatcher(new BackendDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                MockResponse answer = super.dispatch(request);
                // The server offers an update.
                return !request.getPath().endsWith("/updateTips.json") ? answer : answer.setBody(answer.getBody().readUtf8()
                        .replace("\"is_need_update\":0", "\"is_need_update\":1")
                        .replace("\"update_link\":\"\"", "\"update_link\":\"" + request.getRequestUrl().resolve("/club.apk") + "\""));
            }
        });
        server.start();
        // HTTPS is off and the base URL points at the mock server, so the app's requests reach it.
        // AppRequests is told about the server so its requests can be awaited before shutdown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        FqlNetwork.setHttpsOn(false);
        FqlNetwork.init(RuntimeEnvironment.getApplication()).setBaseUrl(server.url("/").toString());
        AppRequests.answeredBy(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LekaFlutterActivity.class)
                .putExtra("flutter_argument", "{\"routeName\":\"/mine\"}");
        LekaFlutterActivity activity = Robolectric.buildActivity(LekaFlutterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DartExecutor executor = FlutterEngineCache.getInstance().get("leka_engine_id").getDartExecutor();
        // A 2048-byte file in the cache directory gives a known size: "before" is
        // formatFileSize(2048), and after clearing it is formatFileSize(0).
        File cached = new File(activity.getCacheDir(), "pages/page.bin");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);

        String before = new JSONObject((String) call(executor, "getAppCasheSize", null)).getString("appCacheSize");
        // clearAppCache answers Boolean.TRUE only after work on another thread, hence await with
        // 200 rounds, about 5 s.
        assertEquals(Boolean.TRUE, await(executor, "clearAppCache", null, 200));
        String after = new JSONObject((String) call(executor, "getAppCasheSize", null)).getString("appCacheSize");
        JSONObject user = new JSONObject((String) call(executor, "getUserInfo", null));
        // checkAppUpdate waits on the server's edited updateTips answer, so its canUpdate is true.
        JSONObject update = new JSONObject((String) await(executor, "checkAppUpdate", null, 200));
        // The service is created directly and registered for bindService, so gotoAppUpdate binds
        // to this instance. The loop then waits up to 200 × 25 ms for the /club.apk request.
        AppUpdateService updater = Robolectric.buildService(AppUpdateService.class).create().get();
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, AppUpdateService.class), updater.onBind(null));
        call(executor, "gotoAppUpdate", null);
        for (int i = 0; i < 200 && !paths.contains("/club.apk"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // new_version is expected to equal the app's version string lowercased with every "v"
        // removed.
        JSONObject version = new JSONObject((String) call(executor, "getDeviceInfo", null));
        // With the login flag set, logoutUser makes the accountLogout.json request, answers "",
        // and clears the flag.
        AccountManager.getInstance().setLogin(true);
        Object loggedOut = await(executor, "logoutUser", null, 200);
        Map<String, String> line = new HashMap<>();
        line.put("tag", "dart_home");
        line.put("msg", "tab shown");
        // Log lines arrive on a separate plugin channel as a tag and msg map, with no reply
        // callback. logWarn writes a WARN entry under the given tag.
        executor.handleMessageFromDart("com.jalvivel.flutter.plugins/log", new MethodCall("logWarn", line), null);
        // Waits for the app's requests before the server shuts down. All assertions then run on
        // values gathered above.
        AppRequests.awaitHandled();
        server.shutdown();

        assertEquals(Formatter.formatFileSize(activity, 2048), before);
        assertFalse(cached.exists());
        assertEquals(Formatter.formatFileSize(activity, 0), after);
        assertEquals(0, user.getInt("loginStatus"));
        assertTrue(update.getBoolean("canUpdate"));
        // The offered update is downloaded.
        assertTrue(paths.toString(), paths.contains("/club.apk"));
        assertEquals("", loggedOut);
        assertTrue(paths.toString(), paths.contains("/route0010/leka/account/userRegisterService/accountLogout.json"));
        assertFalse(AccountManager.getInstance().isLogin());
        assertEquals(BaseApp.getVersionStr().toLowerCase().replace("v", ""), version.getString("new_version"));
        ShadowLog.LogItem log = ShadowLog.getLogsForTag("dart_home").get(0);
        assertEquals(android.util.Log.WARN, log.type);
        assertTrue(log.msg, log.msg.endsWith("flutter_warm\"; msg:tab shown"));
    }

    @Test
    public void aScanStartedFromDartGetsItsResult() throws Exception {
        // ARouter is initialized and the camera and storage permissions are granted up front, so
        // captureQR goes straight to starting the scan screen.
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
        // Feeds RESULT_OK with a result extra back to the activity for the scan intent it started.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "https://m.shop.example/a"));
        shadowOf(Looper.getMainLooper()).idle();

        // Without captureQR's JSON the scanned text opens in the web screen.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.shop.example/a", web.getStringExtra("url"));
    }

    /** A recreated (rotated) screen keeps its restored Flutter fragment and adds no second one. */
    @Test
    public void aRecreatedScreenKeepsOneFlutterFragment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LekaFlutterActivity.class)
                .putExtra("flutter_argument", "{\"routeName\":\"/mine\"}");
        ActivityController<LekaFlutterActivity> screen = Robolectric.buildActivity(LekaFlutterActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate saves and restores the activity state. The new activity must take up the
        // restored fragment in fragment_container rather than add a second one.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        List<Fragment> fragments = screen.get().getSupportFragmentManager().getFragments();
        assertEquals(fragments.toString(), 1, fragments.size());
        assertTrue(fragments.get(0) instanceof BaseFlutterFragment);
        assertSame(fragments.get(0), screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }
}
