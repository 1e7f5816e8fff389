/*
 * Checks that a tap on the floating ad component's host view sends exactly one "onClickImage"
 * event to the page.
 */
package com.jalvivel.club.weex.view;

import static org.junit.Assert.assertEquals;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A tap on the floating ad reaches the page as "onClickImage". */
@RunWith(RobolectricTestRunner.class)
public class FqlWeexFloatingAdsTest {

    @Test
    public void clickOnTheAdFiresOnClickImage() {
        final List<String> fired = new ArrayList<>();
        WXSDKInstance instance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        // Overriding fireEvent records the event type instead of sending it to the engine; the
        // parent is null because the component stands alone.
        FqlWeexFloatingAds ads = new FqlWeexFloatingAds(instance, null, new BasicComponentData("ad1", "FqlWeexFloatingAds", "root")) {
            @Override
            public void fireEvent(String type, Map<String, Object> params) {
                fired.add(type);
            }
        };
        ads.getHostView().performClick();
        // One click yields exactly one event, so a duplicate listener would fail here.
        assertEquals(1, fired.size());
        assertEquals("onClickImage", fired.get(0));
    }
}
