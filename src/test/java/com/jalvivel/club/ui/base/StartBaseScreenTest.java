/*
 * Builds AboutUsActivity as a BaseActivity and waits for the app start's config request to bind a
 * "login" router item. It then calls startLogin with a return link and reads the screen started
 * for a result.
 */
package com.jalvivel.club.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.jalvivel.club.ui.aboutus.AboutUsActivity;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.basebizinterface.approuter.RouterItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** A base screen sends the user to the login page that the start's config names. */
@RunWith(RobolectricTestRunner.class)
public class StartBaseScreenTest {

    @Test
    public void loginOpensTheConfiguredPageWithTheWayBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        BaseActivity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The config that the app's start requests brings the router's login entry.
        RouterItem login = null;
        // Each of up to 200 rounds sleeps 10 ms and advances the looper 10 ms, polling
        // AppRouterManager until the key appears.
        for (int i = 0; i < 200 && login == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            login = AppRouterManager.getRouterItemByKey("login");
        }
        assertNotNull(login);

        screen.startLogin("leka://app/x?c=1");
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult web = shadowOf(screen).getNextStartedActivityForResult();
        // The login page is started for a result, and the test fixes the request code it uses.
        assertEquals(97, web.requestCode);
        // The whole extras text is searched since the test does not pin the key that holds the
        // URL; that text is also the failure message.
        assertTrue(web.intent.getExtras().toString(),
                web.intent.getExtras().toString().contains(login.mUrl + "?url=leka%3A%2F%2Fapp%2Fx%3Fc%3D1"));
    }
}
