/*
 * Plays the shake game's screens under Robolectric against a local MockWebServer: the entry
 * started from its router key, a round in PlayEggsActivity driven by synthetic accelerometer
 * events, and the success and fail screens built from the intents the game starts. The dispatcher
 * wraps BackendDispatcher and records each getRoomInfoPoll body; until a poll reports a nonzero
 * shake_increment it rewrites state 3 to 0 so the room stays open. setUp logs user u-17 in; logOut
 * waits for AppRequests to finish before logging out and stopping the server, so no pending
 * request meets a closed server.
 */
package com.jalvivel.club.ui.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.router.NativeRoutes;
import com.jalvivel.club.ui.shake.fail.PlayFailActivity;
import com.jalvivel.club.ui.shake.fail.ShakeFailReason;
import com.jalvivel.club.ui.shake.play.PlayEggsActivity;
import com.jalvivel.club.ui.shake.play.PlayerBean;
import com.jalvivel.club.ui.shake.success.PlaySuccessActivity;
import com.zaltavel.component.netok.FqlNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.AppRequests;
import backend.BackendDispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * UIMORE-1..4: the shake entry opened by its router key, a round driven by sensor events and
 * answered by the backend stand-in (addroom, then a finished room), the success and fail screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeGameTest {

    private Application app;
    private Sensor accelerometer;
    private SensorManager sensors;
    private final MockWebServer backend = new MockWebServer();
    /**
     * Written on the server's thread and read by the test, hence the thread-safe list.
     */
    private final List<String> polls = new CopyOnWriteArrayList<>();
    /**
     * Volatile for the same reason; once true it stays true, since it is only ever ORed.
     */
    private volatile boolean shaken;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        backend.setDispatcher(new BackendDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is cloned before the parent dispatch, so reading it here leaves the
                // request's own buffer for BackendDispatcher.
                String body = request.getBody().clone().readUtf8();
                MockResponse response = super.dispatch(request);
                if (request.getPath().endsWith("getRoomInfoPoll.json")) {
                    polls.add(body);
                    // the room stays open (state 0) until a poll has brought shakes; from then on it
                    // has ended, whichever poll's reply the game reads (it drops all but the newest)
                    shaken |= !body.contains("\"shake_increment\":0");
                    if (!shaken) {
                        // Only the reply text is changed, which relies on the parent's reply
                        // containing "state":3.
                        response.setBody(response.getBody().readUtf8().replace("\"state\":3", "\"state\":0"));
                    }
                }
                return response;
            }
        });
        backend.start();
        // Both the network layer and AppRequests point at this server before any screen is built.
        FqlNetwork.init(app).setBaseUrl(backend.url("/").toString());
        AppRequests.answeredBy(backend);
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer only when the shadow has none, so setUp works whether one is
        // preset or not.
        if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        AppPreferences.getInstance().setLbsUpdateTime(0);
        logIn();
    }

    private static void logIn() {
        // The uid u-17 is the one the success test expects at the top of the ranked list.
        AccountManager.getInstance().updateUid("u-17");
        AccountManager.getInstance().setLogin(true);
    }

    @After
    public void logOut() throws Exception {
        AppRequests.awaitHandled();
        AccountManager.getInstance().setLogin(false);
        backend.shutdown();
    }

    @Test
    public void entryShowsThePointsAndAShakeOpensTheGame() throws Exception {
        Intent intent = NativeRoutes.open("game_shake", "https://page.example/");
        ShakeEnterActivity entry = Robolectric.buildActivity(ShakeEnterActivity.class, intent).setup().get();
        TextView points = entry.findViewById(R.id.mTvShakeEnterPoints);
        // The points text fills only after the backend answers, so it is polled until it reads
        // 1280.
        waitFor(() -> "1280".equals(points.getText().toString()));
        assertEquals("Sign in", ((TextView) entry.findViewById(R.id.mTvShakeEnterSign)).getText().toString());

        // 40 readings, most of them far above gravity, must count as a shake and start the game.
        shake(40);
        Intent game = started(PlayEggsActivity.class);
        assertTrue((game.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
    }

    @Test
    public void aRoundEndsOnTheSuccessScreenWithTheRankedPlayers() throws Exception {
        // Location and phone state are granted and a GPS fix is set, so the round can read a
        // location when it opens the room.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        PlayEggsActivity game = Robolectric.buildActivity(PlayEggsActivity.class).setup().get();
        // addroom, then the polls; shaken until a poll has brought the shakes
        waitFor(() -> !polls.isEmpty());
        for (int i = 0; i < 1000 && !shaken; i++) {
            shake(8);
            Thread.sleep(10);
        }
        waitFor(game::isFinishing);
        Intent success = started(PlaySuccessActivity.class);
        // The first poll that brought shakes must carry room_id room-7.
        String brought = polls.stream().filter(poll -> !poll.contains("\"shake_increment\":0")).findFirst().get();
        assertTrue(brought, brought.contains("\"room_id\":\"room-7\""));
        ArrayList<PlayerBean> list = success.getParcelableArrayListExtra("list");
        // Three players come back, with the logged-in user u-17 ranked first.
        assertEquals(3, list.size());
        assertEquals("u-17", list.get(0).uid);

        // the start's session check (answered "not logged in") may have logged the test user out
        logIn();
        PlaySuccessActivity screen = Robolectric.buildActivity(PlaySuccessActivity.class, success).setup().get();
        RecyclerView rows = screen.findViewById(R.id.mRv);
        waitFor(() -> rows.getAdapter() != null);
        // The list is measured and laid out by hand at 1080x4000 so its rows exist before the
        // header and count are checked.
        rows.requestLayout();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        // The header states the three players and the total points they earned together.
        assertEquals("3人参与，共赚取90乐星",
                ((TextView) screen.findViewById(R.id.tv_group_eggs_info)).getText().toString());
        // the three players under the header
        assertEquals(3 + 1, rows.getAdapter().getItemCount());
    }

    @Test
    public void aRefusedLocationEndsOnTheFailScreenWithItsReason() throws Exception {
        // Location is denied, and the result is then delivered by hand with -1, which is
        // PackageManager.PERMISSION_DENIED.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PlayEggsActivity game = Robolectric.buildActivity(PlayEggsActivity.class).setup().get();
        game.onRequestPermissionsResult(666, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {-1});
        waitFor(game::isFinishing);
        Intent fail = started(PlayFailActivity.class);
        ShakeFailReason reason = fail.getParcelableExtra("fail_reason");
        PlayFailActivity screen = Robolectric.buildActivity(PlayFailActivity.class, fail).setup().get();
        // The fail screen shows the reason text carried in the intent and stays open.
        assertEquals(reason.reasonText, ((TextView) screen.findViewById(R.id.mTvFailReason)).getText().toString());
        assertFalse(screen.isFinishing());
    }

    /**
     * Drains started intents until one targets the given class, skipping those without a
     * component; earlier unrelated starts are consumed, and the assertion fails if none matches.
     */
    private Intent started(Class<?> screen) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null
                || !screen.getName().equals(intent.getComponent().getClassName())));
        assertTrue(intent != null);
        return intent;
    }

    /**
     * Sends readings 50 ms apart on the sensor clock starting at 10 s; every eighth one (i = 0, 8,
     * 16) has z 9.8, about gravity, and the rest 40. The looper advances 50 ms after each, so its
     * time keeps pace with the timestamps; shake(8) sends one 9.8 and seven 40s over 350 ms.
     */
    private void shake(int times) {
        long nanos = 10_000_000_000L;
        for (int i = 0; i < times; i++, nanos += 50_000_000L) {
            float z = i % 8 == 0 ? 9.8f : 40f;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(nanos).setValues(new float[] {0f, 0f, z}).build());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Longer than in the other tests: up to 1000 rounds of 10 ms real sleep and 200 ms of looper
     * time before the assertion.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(condition.getAsBoolean());
    }
}
