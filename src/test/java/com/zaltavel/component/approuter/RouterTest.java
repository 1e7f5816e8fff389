/*
 * Binds a one-route config through the IAppRouter provider and dispatches two urls: one that
 * matches the route's regular expression and one that matches nothing. The recording listener
 * takes the place of the jump handlers: it declines url overrides and home attachment, and records
 * which open method ran and with which route item, returning true so that dispatch reports
 * success. A matching native route goes to openNativeActivity with its item, while an unmatched
 * url goes to openWebViewActivity with a null item.
 */
package com.zaltavel.component.approuter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.basebizinterface.approuter.JumpManageListener;
import com.zaltavel.component.basebizinterface.approuter.RouterItem;
import com.zaltavel.component.basebizinterface.approuter.IAppRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A url dispatched through the router provider reaches the route that matches it. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * Each open method appends the kind and the item to two parallel lists, so index i of both
     * describes the i-th dispatch that reached an opener.
     */
    static class Listener implements JumpManageListener {
        final List<String> calls = new ArrayList<>();
        final List<RouterItem> items = new ArrayList<>();

        private boolean record(String call, RouterItem item) {
            calls.add(call);
            items.add(item);
            return true;
        }

        @Override
        public boolean isOverrideUrl(Context context, String url) {
            // Returning false leaves every url to the router's own matching.
            return false;
        }

        @Override
        public boolean openWebViewActivity(Context context, RouterItem routerItem, String url, int requestCode, Bundle bundle) {
            return record("web", routerItem);
        }

        @Override
        public boolean openFlutterActivity(Context context, RouterItem routerItem, String url, int requestCode, Bundle bundle) {
            return record("flutter", routerItem);
        }

        @Override
        public boolean openNativeActivity(Context context, RouterItem routerItem, String url, int requestCode, Bundle bundle) {
            return record("native", routerItem);
        }

        @Override
        public boolean openWeexActivity(Context context, RouterItem routerItem, String url, int requestCode, Bundle bundle) {
            return record("weex", routerItem);
        }

        @Override
        public boolean attachToHomeActivity(Context context, int nativeType, RouterItem routerItem, String url) {
            return false;
        }
    }

    @Test
    public void dispatchedUrlReachesItsRoute() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        IAppRouter router = ARouter.getInstance().navigation(IAppRouter.class);
        Listener listener = new Listener();
        AppRouterManager.setJumpManageListener(listener);
        // After Java and JSON unescaping, the pattern requires the detail path with a numeric id;
        // the route is native, with arguments a=1, and static_data and tab_info are empty.
        assertTrue(router.bindRouterConfig("{\"routing_data\":[{\"key\":\"detail\",\"arguments\":\"a=1\","
                + "\"meta\":{\"regExpUrl\":\"https://m.test/detail\",\"pageType\":\"native\","
                + "\"regExp\":\"https://m\\\\.test/detail\\\\?id=\\\\d+\"}}],\"static_data\":[],\"tab_info\":[]}"));

        // id=5 matches the pattern, so the native opener receives the detail item.
        assertTrue(router.dispatchUrlJump(app, "https://m.test/detail?id=5", 0, null));
        // The other path matches no route, yet dispatch still returns true because the web opener
        // returns true.
        assertTrue(router.dispatchUrlJump(app, "https://m.test/other", 0, null));

        assertEquals("native", listener.calls.get(0));
        assertEquals("detail", listener.items.get(0).mKey);
        assertEquals("web", listener.calls.get(1));
        assertNull(listener.items.get(1));
        // Even with empty static_data, a lookup for an unknown key returns an item, not null.
        assertNotNull(router.getStaticItemByKey("absent"));
    }
}
