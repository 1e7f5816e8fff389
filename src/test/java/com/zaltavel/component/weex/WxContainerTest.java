/*
 * Shows how WxContainer.onCreate acts when no bundle config is found for its page. A dynamic proxy
 * plays the WxPageInterface: it answers isFromHomeTab with the given flag, getContext with a live
 * Robolectric activity and every other call with null. The activity's finishing state after
 * onCreate is the result.
 */
package com.zaltavel.component.weex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zaltavel.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** A page without a bundle config closes its screen, unless it is a tab of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class WxContainerTest {

    private static boolean finishedWithoutConfig(final boolean homeTab) {
        ARouter.init(RuntimeEnvironment.getApplication());
        WxManager.init(RuntimeEnvironment.getApplication());
        // setup() drives the activity through create, start and resume, so isFinishing starts
        // false and only the container's onCreate can change it.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WxPageInterface page = (WxPageInterface) Proxy.newProxyInstance(WxPageInterface.class.getClassLoader(),
                new Class<?>[]{WxPageInterface.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("isFromHomeTab")) {
                            return homeTab;
                        }
                        // Null for every other method is what leaves the page without a config.
                        return method.getName().equals("getContext") ? activity : null;
                    }
                });
        new WxContainer(activity, page, 0).onCreate();
        return activity.isFinishing();
    }

    @Test
    public void missingConfigClosesAPageScreenButNotTheHomeScreen() {
        // Both cases run in one test, each after a fresh init and with a new activity, so the
        // first call's finish does not carry into the second.
        assertTrue(finishedWithoutConfig(false));
        assertFalse(finishedWithoutConfig(true));
    }
}
