package com.jalvivel.club.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalvivel.club.common.tools.HttpsSwitch;
import com.jalvivel.club.startup.StartReturningUserTest;
import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.baseinterface.image.IImageLoad;
import com.zaltavel.component.baseinterface.log.IAppLog;
import com.zaltavel.component.facemanager.FaceRecognizeManager;
import com.zaltavel.component.facemanager.listener.UploadResultListener;
import com.zaltavel.component.netok.FqlNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * START-1, -10, -11 and -32: Robolectric creates the manifest's BaseApp, whose start sequence
 * leaves the process state, the providers and the network set up before the first activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void theApplicationStartsTheComponents() {
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApp.getInstance());
        assertSame(app, BaseApp.sContext);
        // LK_CHANNEL "official_0" in the manifest
        assertEquals("official", app.getChannelName());
        assertEquals(0, app.getChannel());
        assertNotNull(ARouter.getInstance().navigation(IAppLog.class));
        assertNotNull(ARouter.getInstance().navigation(IImageLoad.class));
        // A release build keeps the gateway on https; the setting points it at this machine.
        String backend = System.getProperty("backend.url");
        assertEquals(backend, HttpsSwitch.getUrl(0));
        assertEquals(backend, FqlNetwork.getBaseUrl());
        assertEquals(app, FqlNetwork.getContext());
    }

    /**
     * START-17: face data that the liveness flow hands to the app's upload hook goes to the upload
     * host as a file, and the listener gets the address where the host gives it back.
     */
    @Test
    public void faceDataIsUploadedAndItsAddressAnswered() throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        FaceRecognizeManager.getUploadInterface().upload("face-data", new UploadResultListener() {
            public void onSuccess(String requestId) {
                answer.set(requestId);
            }

            public void onFailed(int code, String msg) {
                answer.set(code + " " + msg);
            }
        });
        StartReturningUserTest.runUntil(() -> answer.get() != null);

        assertTrue(answer.get(), answer.get().startsWith(System.getProperty("backend.url") + "upload/"));
        try (Response file = new OkHttpClient().newCall(new Request.Builder().url(answer.get()).build()).execute()) {
            assertEquals("face-data", file.body().string());
        }
    }
}
