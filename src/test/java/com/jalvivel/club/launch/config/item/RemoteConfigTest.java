/*
 * Binds a static_data router config. It then checks that LoginConfig and WebConfig, built with no
 * arguments, read their fields from the JSON argument strings of the login and web_config items.
 * Both configs read the router data when they are created, so each instance reflects what is bound
 * at that moment.
 */
package com.jalvivel.club.launch.config.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaltavel.component.approuter.AppRouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login and web settings are read from their static router items. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void loginAndWebSettingsComeFromTheirStaticItems() {
        AppRouterManager.init(RuntimeEnvironment.getApplication());
        assertTrue(AppRouterManager.bindRouterConfig("{\"static_data\":["
                + "{\"key\":\"login\",\"arguments\":\"{\\\"reloadH5OnLoginStatusChanged\\\":true}\"},"
                + "{\"key\":\"web_config\",\"arguments\":\"{\\\"openUrlConfigs\\\":[\\\"weixin://\\\",\\\"\\\"],"
                + "\\\"jsAPIDomainWhiteList\\\":[\\\"m.shop.example\\\"]}\"}]}"));

        assertTrue(new LoginConfig().reloadH5OnLoginChanged);
        WebConfig webConfig = new WebConfig();
        assertEquals(1, webConfig.openUrlConfigs.size());
        assertEquals("weixin://", webConfig.openUrlConfigs.get(0));
        assertEquals("m.shop.example", webConfig.jsApiDomainWhiteList.get(0));

        // With the router data deleted, a new WebConfig leaves openUrlConfigs null rather than
        // empty. Deleting here also keeps the bound items out of other tests.
        AppRouterManager.deleteAll();
        assertNull(new WebConfig().openUrlConfigs);
    }
}
