/*
 * Starts HomeActivity logged in against a MockWebServer whose app_start_up.json answer is
 * rewritten to name an ad or none, optionally delayed. The test then follows the home tab
 * controller's task queue, where a SplashTask runs the ad step. The server and its dispatcher are
 * created only once, and later starts just change ad and answerMillis. The dispatcher reads those
 * on its own thread, hence volatile. start, end and assertTheStartEndsOnce are package-level, so
 * SplashLateConfigTest reuses this setup and this teardown.
 */
package com.jalvivel.club.launch.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.jalvivel.club.ui.home.HomeActivityTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.model.applauncher.bean.SplashHelper;
import com.jalvivel.club.ui.home.HomeActivity;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.netok.FqlNetwork;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import backend.AppRequests;
import backend.BackendDispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A logged-in start asks for the splash ad; the one the server names, its GIF kept
 * from an earlier start, shows over the home screen with its countdown; a tap opens its page once
 * and reaches Umeng with the link, the skip closes it and the start goes on; an ad that its 3 s
 * fallback closed before its turn lets the start go on too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SplashAdTest.Umeng.class)
public class SplashAdTest {

    /** Umeng's events as the app hands them over. */
    @Implements(MobclickAgent.class)
    public static class Umeng {
        /**
         * MobclickAgent shadow. Each onEventObject call is recorded as the id followed by the
         * attribute map's toString, so an href attribute appears as "{href=...}".
         */
        static final List<String> EVENTS = new CopyOnWriteArrayList<>();

        @Implementation
        public static void onEventObject(Context context, String id, Map<String, Object> attributes) {
            EVENTS.add(id + attributes);
        }
    }

    private static final String PAGE = "https://m.shop.example/sale/index.html";
    /**
     * Request paths the server saw since the last start cleared them. Used to count update checks.
     */
    private static final List<String> PATHS = new CopyOnWriteArrayList<>();
    /** The backend of all the tests here: the app keeps the first base URL that it is given. */
    private static MockWebServer server;
    private static volatile boolean ad;
    private static volatile long answerMillis;
    private static ActivityController<HomeActivity> controller;

    /**
     * A logged-in start whose server names an ad (its GIF kept from an earlier start) or none, and
     * answers the ad's request after the given delay.
     */
    static HomeActivity start(boolean withAd, long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ad = withAd;
        answerMillis = millis;
        PATHS.clear();
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new BackendDispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    PATHS.add(request.getPath());
                    MockResponse answer = super.dispatch(request);
                    // Only the startup config is rewritten. showFlag comes from ad, showTime is
                    // "5", and the window runs from one hour before now to one hour after, so the
                    // ad is current. The GIF URL names the file that start writes ahead of time.
                    if (request.getPath().endsWith("/cgi/app_start_up.json")) {
                        long now = System.currentTimeMillis();
                        // Holds the body back by answerMillis. SplashLateConfigTest passes 1000 so
                        // the answer lands after the splash step.
                        answer.setBodyDelay(answerMillis, TimeUnit.MILLISECONDS);
                        try {
                            JSONObject body = new JSONObject(answer.getBody().readUtf8());
                            body.getJSONObject("data").getJSONObject("result_rows").put("showFlag", ad)
                                    .put("jumpUrl", PAGE).put("showTime", "5").put("startTime", now - 3600000)
                                    .put("endTime", now + 3600000).put("startPicUrl", new JSONObject()
                                            .put("android_gif_url", "https://img.shop.example/ad.gif"));
                            answer.setBody(body.toString());
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                    return answer;
                }
            });
            server.start();
        }
        FqlNetwork.setHttpsOn(false);
        FqlNetwork.init(app).setBaseUrl(server.url("/").toString());
        AppRequests.answeredBy(server);
        // A GIF89a header at the ad's file path plus the loaded flag stand for a GIF downloaded on
        // an earlier start. The ad can then show without fetching the image.
        File gif = new File(SplashHelper.getSplashFilePath("https://img.shop.example/ad.gif"));
        gif.getParentFile().mkdirs();
        Files.write(gif.toPath(), "GIF89a".getBytes());
        SplashHelper.setGifLoaded(true);
        // A uid and the login flag make the start a logged-in one, which asks for the ad.
        AccountManager.getInstance().updateUid("42");
        AccountManager.getInstance().setLogin(true);
        controller = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        return controller.get();
    }

    @After
    public void stop() throws Exception {
        end();
        AppRequests.awaitHandled();
    }

    /**
     * Destroys the activity and removes router data. The server keeps running for the next start,
     * since the app keeps its first base URL.
     */
    static void end() {
        controller.pause().stop().destroy();
        AppRouterManager.deleteAll();
    }

    /** The start's end asks for the update check, once. */
    static void assertTheStartEndsOnce(HomeActivity home) throws Exception {
        String update = "/route0010/other/updateTips.json";
        // Waits for the queue to drain, then idles in 200 ms steps, up to 100 times, until the
        // update check appears. The extra 300 ms gives a duplicate request time to arrive before
        // counting.
        await(() -> home.getTabController().tasks.isEmpty());
        for (int i = 0; i < 100 && !PATHS.contains(update); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        Thread.sleep(300);
        assertEquals(1, Collections.frequency(PATHS, update));
    }

    @Test
    public void theServersAdShowsCountsDownOpensItsPageOnceAndSkips() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = start(true, 0);
        // The SplashTask must head the queue before the ad view is inspected. The skip label
        // starts at the showTime of "5".
        await(() -> home.getTabController().tasks.peek() instanceof SplashTask);
        View splash = home.findViewById(R.id.mRlSplashAdContain);
        await(() -> splash.findViewById(R.id.mRlSkip).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals("5", ((TextView) splash.findViewById(R.id.mTvSkip)).getText().toString());

        // Earlier started activities are cleared, so only pages opened by the two clicks are
        // counted. PAGE must be opened once, not twice.
        shadowOf(app).clearNextStartedActivities();
        splash.findViewById(R.id.mIvAd).performClick();
        splash.findViewById(R.id.mIvAd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int pages = 0;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            pages += PAGE.equals(started.getStringExtra("url")) ? 1 : 0;
        }
        assertEquals(1, pages);
        // The tap's analytics event carries the jump URL as href.
        assertTrue(Umeng.EVENTS.toString(), Umeng.EVENTS.contains("416F62EC-49A8-4999-9E57-BDC7030D3BF0{href=" + PAGE + "}"));

        // Skipping ends the splash task. The queue then drains and the home content is visible.
        splash.findViewById(R.id.mTvSkip).performClick();
        await(() -> home.getTabController().tasks.isEmpty());
        assertEquals(View.VISIBLE, home.getViewContain().getVisibility());
    }

    @Test
    public void anAdThatTimedOutBeforeItsTurnStillLetsTheStartEnd() throws Exception {
        HomeActivity home = start(true, 0);
        // The user answers the location question after the splash's 3 s fallback has closed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        home.onRequestPermissionsResult(617, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        await(() -> home.getTabController().tasks.isEmpty());
    }
}
