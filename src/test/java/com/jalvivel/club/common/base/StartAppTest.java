package com.jalvivel.club.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.jalvivel.club.common.tools.HttpsSwitch;
import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.baseinterface.image.IImageLoad;
import com.zaltavel.component.baseinterface.log.IAppLog;
import com.zaltavel.component.netok.FqlNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
